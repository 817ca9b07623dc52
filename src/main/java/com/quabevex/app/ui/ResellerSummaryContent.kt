/*
 * Shows the reseller summary in a card that navigates to the wallet route, above a row of three
 * equal-width filter cards keyed active, soon and off. Tapping a filter card toggles its key in
 * the shared filter state.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.quabevex.app.data.ResellerSummary

@Composable
fun ResellerSummaryContent(
    summary: ResellerSummary,
    nav: NavController,
    palette: Palette,
    filter: MutableState<String?>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Card(onClick = { nav.navigate("wallet") }) { ResellerSummaryHeader(summary, palette) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each triple pairs the key written to filter state with its displayed label and the
            // matching count from summary.counts.
            listOf(Triple("active", "فعال", summary.counts.active), Triple("soon", "رو به پایان", summary.counts.soon), Triple("off", "منقضی", summary.counts.off)).forEach { (key, label, count) ->
                Box(modifier = Modifier.weight(1f)) {
                    // With filter set to soon, tapping soon sets null and tapping off switches it
                    // to off; a null filter highlights no card.
                    val selected = filter.value == key
                    // Clicking the selected filter again clears it
                    Card(onClick = { filter.value = if (filter.value == key) null else key }, selected = selected) {
                        ResellerFilterContent(label, palette, count = count, key = key)
                    }
                }
            }
        }
    }
}
