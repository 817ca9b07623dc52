/*
 * Provides a pressable retest control that measures the delay of every server. Its icon and label
 * follow a shared measuring flag. startMeasuring sets that flag, runs vm.measure in the given
 * coroutine scope and clears the flag afterwards, so the control and any other reader of the flag
 * follow the run. The caller supplies the rotation angle in spin.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.vpn.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LocationsPageContent(
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val measuring: MutableState<Boolean>,
    private val servers: State<List<Server>>,
    private val p: Palette,
    private val spin: State<Float>
) {
    @Composable
    operator fun invoke(page: RowScope) {
        // Presses are ignored while a measurement runs or while the server list is empty.
        val enabled = !measuring.value && servers.value.any()

        Row(
            modifier = Modifier.heightIn(min = 44.dp)
                .clip(Radius.control)
                .press(
                    enabled = enabled,
                    onClick = {
                        startMeasuring(scope, measuring, vm)
                    }
                )
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The refresh icon only turns while a measurement is running.
            Glyph(
                Ic.refresh,
                p.sky,
                18.dp,
                modifier = Modifier.graphicsLayer { rotationZ = spin.value.takeIf { measuring.value } ?: 0f }
            )
            // The label switches between two fixed strings according to the measuring flag.
            Text(
                text = "آزمایش دوباره".takeIf { !measuring.value } ?: "در حال آزمایش",
                color = p.sky,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/** Measures every server's delay in [scope]; [measuring] is true while it runs. */
internal fun startMeasuring(scope: CoroutineScope, measuring: MutableState<Boolean>, vm: AppViewModel) {
    // The flag is set before the coroutine is launched, so the control turns disabled on this same
    // press and a quick second tap cannot start another run.
    measuring.value = true
    scope.launch {
        vm.measure()
        // This runs only after vm.measure returns, which re-enables the control and resets the
        // icon rotation to zero.
        measuring.value = false
    }
}
