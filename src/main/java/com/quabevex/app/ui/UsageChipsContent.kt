/*
 * Shows two stacked chips that set a shared day count to 7 or 30. Each chip is marked selected
 * only when the count equals its value, so any other count leaves both unselected.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal class UsageChipsContent(
    private val days: MutableIntState,
) {
    @Composable
    fun LazyItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Chip("۷ روز", days.intValue == 7, { selectSevenDays(days) })
            Chip("۳۰ روز", days.intValue == 30, { selectThirtyDays(days) })
        }
    }

    /**
     * These setters take the state as a parameter instead of reading the class's own days field.
     */
    companion object {
        private fun selectSevenDays(days: MutableIntState) {
            days.intValue = 7
        }

        private fun selectThirtyDays(days: MutableIntState) {
            days.intValue = 30
        }
    }
}
