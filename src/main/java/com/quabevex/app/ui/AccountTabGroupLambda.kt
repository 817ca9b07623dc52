package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Bundles the account screen's states into one lazy list item; the item scope argument is unused.
 */
class AccountTabGroupLambda(
    private val nav: H1.o_2,
    private val palette: Palette,
    private val vm: AppViewModel,
    private val themeState: State<Any?>,
    private val accountState: State<Any?>,
    private val lockOnState: State<Any?>,
    private val updateState: State<Any?>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A new content object is built on every recomposition and run inside Group's scope.
        Group { AccountTabGroupContent(nav, palette, vm, themeState, accountState, lockOnState, updateState)(this) }
    }
}
