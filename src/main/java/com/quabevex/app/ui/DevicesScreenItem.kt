/*
 * Renders a lazy-list item listing the account's devices: Loaded receives a loader for
 * vm.api.devices() and gives its content the list plus a reload callback. Each device becomes a
 * card showing its name and a metadata line. Every device except the current one gets a button
 * that calls launchDeviceRemoval, which removes it on scope and then reloads the list.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.DevicesScreenItem(vm: AppViewModel, scope: CoroutineScope, palette: Palette) {
    // remember keyed on vm keeps one loader lambda across recompositions until vm changes.
    val loader = remember(vm) { suspend { vm.api.devices() } }
    Loaded(Unit, loader) { list, reload ->
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            list.forEach { device ->
                Card {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                device.name + if (device.current) " (همین گوشی)" else "",
                                color = palette.ink,
                                fontWeight = FontWeight.Bold,
                            )
                            // A missing version or timestamp is dropped by listOfNotNull, so with
                            // both it reads "version, date" and with neither it is empty.
                            val meta = listOfNotNull(
                                device.appVersion?.let { "نسخه‌ی ${fa(it)}" },
                                device.lastUsedAt?.let(::dateFa),
                            ).joinToString("، ")
                            Text(meta, color = palette.muted, fontSize = 12.sp)
                        }
                        // The current device gets no removal button, so it cannot remove itself
                        // here.
                        if (!device.current) {
                            TextButton(onClick = { launchDeviceRemoval(scope, reload, vm, device) }) {
                                Text("خروج", color = palette.rose)
                            }
                        }
                    }
                }
            }
        }
    }
}
