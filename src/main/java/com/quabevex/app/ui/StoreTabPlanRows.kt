/*
 * Shows the given products as a grid of selectable plan tiles, two per row, and keeps one shared
 * selection in picked. Invoking the class emits a column of rows, and each tile's click toggles
 * picked between that plan and null, comparing plans by id. The second argument is not read.
 */
package com.quabevex.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quabevex.app.data.Product

// Plan-Raster, zwei Plaene nebeneinander je Zeile.
internal class StoreTabPlanRows(
    private val plans: List<Product>,
    private val picked: MutableState<Product?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, unused: Pair<Boolean, String?>) {
      with(scope) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // chunked(2) splits the plans into pairs, so five plans give three rows and the last
            // row holds one plan.
            plans.chunked(2).forEach { pair ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    pair.forEach { plan ->
                        PlanTile(
                            product = plan,
                            selected = picked.value?.id == plan.id,
                            onClick = {
                                picked.value = if (picked.value?.id ==
                                        plan.id) {
                                    // A tap on the plan that is already picked clears the
                                    // selection.
                                    null
                                } else {
                                    // Any other tap replaces the earlier pick, so at most one plan
                                    // is picked at a time.
                                    plan
                                }
                            },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // A lone last plan gets a weighted spacer beside it, so it takes half the row
                    // width instead of all of it.
                    if (pair.size == 1) Spacer(
                        Modifier.weight(1f),
                    )
                }
            }
        }
      }
    }
}
