/*
 * Lays out the connect screen's radar scope beside or above the status block, sizing the scope
 * from the surrounding box and feeding it blips built from measured server delays. The size is
 * animated over 300ms, so a change of box or mode resizes the scope gradually. Tapping the scope
 * calls toggle, while picking a server in the status block runs connect with the shared preparing
 * and connectJob states. Portrait boxes stack the two with the status part scrollable; every other
 * shape puts them in one row.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.quabevex.app.vpn.Server
import com.quabevex.app.vpn.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Content of [ConnectTab]: the radar-scope + status block. */
internal class ConnectTabServerLambda(
    private val mode: Mode,
    private val servers: State<List<Server>>,
    private val delays: State<Map<String, Long>>,
    private val active: String?,
    private val toggle: () -> Unit,
    private val state: VpnState,
    private val nav: NavHostController,
    private val viewModel: AppViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val service: State<*>,
    private val preparing: MutableState<Boolean>,
    private val connectJob: MutableState<Job?>,
) {

    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val screenWidthDp = boxScope.maxWidth.value
        val screenHeightDp = boxScope.maxHeight.value
        // TROUBLE mode reserves 280dp of width beside the scope instead of 190dp and lowers the
        // size floor from 160dp to 120dp.
        val horizontal = mode == Mode.TROUBLE

        // Portrait: the scope takes the width (at most 300dp). Otherwise it is limited by the
        // height and by the width left beside it, at most 300dp, with a floor.
        val isPortrait = screenWidthDp < 420f && screenHeightDp > screenWidthDp * 1.4f
        // Portrait needs a width under 420dp and a height above 1.4 times the width: 400x600
        // qualifies (600 > 560) and gets min(400, 300) = 300dp, while 400x550 falls to the other
        // branch.
        val radarSize = if (isPortrait) {
            Dp(screenWidthDp).coerceAtMost(Dp(300f))
        } else {
            // Example outside TROUBLE at 800x360: widthCap is 610, fit is min(360, min(610, 300))
            // = 300. In TROUBLE at 360x300: widthCap is 80, fit is 80, under the 120 floor, so the
            // scope is 120dp.
            val widthCap = screenWidthDp - if (horizontal) 280f else 190f
            val fit = Dp(screenHeightDp).coerceAtMost(
                Dp(widthCap).coerceAtMost(Dp(300f)),
            )
            val floor = Dp(if (horizontal) 120f else 160f)
            if (fit < floor) floor else fit
        }
        val animatedRadar by animateDpAsState(
            targetValue = radarSize,
            animationSpec = tween(300),
            label = "scope",
        )
        val serverList = servers.value
        val delayMap = delays.value
        // Only servers with a recorded delay above zero become blips; missing or non-positive
        // delays are dropped, and the blip whose name equals active is flagged.
        val blips = serverList.mapNotNull { s ->
            delayMap[s.name]?.takeIf { it > 0 }?.let { ms ->
                Blip(s.name, ms, s.name == active)
            }
        }
        if (isPortrait) {
            // Scope on top, status below it.
            Column(
                verticalArrangement = Arrangement.spacedBy(28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The fourth argument is true when there is at least one server or the mode is
                // anything other than OFF.
                RadarScope(mode, blips, animatedRadar, serverList.isNotEmpty() || mode != Mode.OFF, toggle)
                // fill = false lets this row take no more than the height left under the scope,
                // scrolling vertically instead of growing the column.
                Row(
                    modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Remembered on scope, viewModel and context; preparing and connectJob are
                    // fixed fields of this class, so the lambda always writes to the same holders.
                    val onPick = remember(scope, viewModel, context) {
                        { name: String? -> connect(scope, preparing, viewModel, context, connectJob, name) }
                    }
                    // The third argument is whether service currently holds any value, and the
                    // delay passed is the active server's entry, null when active has no entry in
                    // the map.
                    StatusBlock(
                        mode, state, service.value != null, servers.value.isEmpty(),
                        active, delays.value[active], nav, viewModel, onPick = onPick,
                    )
                }
            }
        } else {
            // Every non-portrait box uses this row, with scope and status centred vertically.
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadarScope(mode, blips, animatedRadar, serverList.isNotEmpty() || mode != Mode.OFF, toggle)
                val onPick = remember(scope, viewModel, context) {
                    { name: String? -> connect(scope, preparing, viewModel, context, connectJob, name) }
                }
                StatusBlock(
                    mode, state, service.value != null, servers.value.isEmpty(),
                    active, delays.value[active], nav, viewModel, onPick = onPick,
                )
            }
        }
    }
}
