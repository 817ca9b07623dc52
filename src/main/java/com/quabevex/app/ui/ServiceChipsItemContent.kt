/*
 * Draws a horizontally scrolling row of chips, one for each service in the current list. A chip is
 * active when its id matches the selected service, and tapping a chip passes that service to
 * vm.select.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quabevex.app.data.Service

private class ServiceChipsItemContent(
    private val services: State<List<Service>>,
    private val vm: AppViewModel,
    private val selected: State<Service?>
) {
    @Composable
    operator fun invoke(items: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .horizontalScroll(state = rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            for (service in services.value) {
                Chip(
                    text = service.chipLabel,
                    active = service.id == selected.value?.id,
                    onClick = { vm.select(service) }
                )
            }
        }
    }
}
