/*
 * Draws two chips that switch tabs by writing 0 or 1 into the MutableIntState the caller supplies.
 * A chip is shown as selected when the state holds its index, and the caller owns that state.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp

internal class NotificationsTabs(
    private val tab: MutableIntState,
) {

    @Composable
    operator fun invoke(items: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Any value other than 0 or 1 leaves both chips unselected.
            Chip("پیام\u200cها", tab.intValue == 0) {
                tab.intValue = 0
            }
            Chip("اخبار", tab.intValue == 1) {
                tab.intValue = 1
            }
        }
    }
}
