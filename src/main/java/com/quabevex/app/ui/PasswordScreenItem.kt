/*
 * Wraps the password form in a Card for use as a lazy list item. Every constructor value is passed
 * through unchanged to PasswordScreenCard.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

internal class PasswordScreenItem(
    private val has: Boolean,
    private val palette: Palette,
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val current: androidx.compose.runtime.MutableState<String>,
    private val password: androidx.compose.runtime.MutableState<String>,
    private val again: androidx.compose.runtime.MutableState<String>,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    private val info: androidx.compose.runtime.MutableState<Pair<String, Boolean>?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // PasswordScreenCard is rebuilt on each recomposition, and nothing is lost because its
        // state lives in the passed MutableState holders.
        Card { PasswordScreenCard(has, palette, scope, vm, current, password, again, busy, info)(this) }
    }
}
