/*
 * Shows three single-choice chips for the kind of problem and writes the chosen key into the
 * shared issue state. A chip is drawn selected when its key equals issue.value.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

class ReportChipsItem(private val issue: MutableState<String>) {
    @Composable
    fun ItemContent(scope: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The key, not the label, is stored, so readers of issue see only these fixed key
            // strings.
            listOf("no_connect" to "وصل نمی\u200cشود", "slow" to "کند است", "drops" to "قطع و وصل").forEach { (key, label) ->
                Chip(label, issue.value == key, remember(key) {
                    { issue.value = key }
                })
            }
        }
    }
}
