/*
 * Lazy-list item that shows TelegramCard for the view model, ignoring its item scope.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AccountTabTelegramLambda(
    private val vm: AppViewModel
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        TelegramCard(vm)
    }
}
