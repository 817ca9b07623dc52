/*
 * Draws one card-shaped lazy-list row that, when pressed, clears the view model's chosen server
 * and pops the navigation back stack. Its tinted background, border colour, selected semantics and
 * radio dot all follow one flag derived from the chosen-server state. Because of this, they stay
 * in step whenever that state changes. The row lays out an icon circle, a two-line text column and
 * the radio dot from left to right.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.vpn.Server

/** The automatic entry of the locations list; it is selected while no server is chosen. */
class LocationsItemContent(
    private val palette: Palette,
    private val vm: AppViewModel,
    private val nav: NavController,
    private val chosen: State<Server?>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading chosen.value during composition subscribes this item to the state, so the flag
        // is recomputed when the chosen server changes.
        val selected = chosen.value == null
        // Clip comes before background, so the fill follows the rounded card shape instead of a
        // plain rectangle.
        val mod = Modifier.fillMaxWidth().heightIn(min = 72.dp).clip(Radius.card)
        val bg = if (selected) palette.brand.copy(alpha = 0.06f) else palette.surface
        val bgMod = mod.background(bg)
        // The border uses the same shape as the clip, so the outline traces the rounded corners;
        // the brand colour marks the selected state.
        val borderMod = bgMod.border(1.5f.dp, if (selected) palette.brand else palette.line, Radius.card)
        // Pressing passes null to choose, then returns to the previous screen; choose runs first,
        // so the choice is recorded before navigating away.
        val modifier = borderMod
            .press(role = Role.RadioButton) {
                vm.choose(null)
                nav.popBackStack()
            }
        // With mergeDescendants = false, the texts stay separate accessibility nodes while this
        // node reports the selected flag; padding added here sits inside the border.
        val filled = modifier
            .semantics(mergeDescendants = false) { this.selected = selected }
            .padding(horizontal = 14.dp)
        Row(
            filled,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(40.dp).clip(CircleShape).background(palette.brandSoft),
                contentAlignment = Alignment.Center,
            ) {
                Glyph(Ic.bolt, palette.brandText, 22.dp)
            }
            // Weight 1f lets the text column take the width left after the icon circle, which
            // pushes the radio dot to the row's end.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "خودکار",
                    color = palette.ink,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "هر بار سریع\u200cترین لوکیشن را خودش انتخاب می\u200cکند",
                    color = palette.muted,
                    fontSize = 13.sp,
                )
            }
            // RadioDot gets the same flag, so the visual indicator matches the semantic selected
            // state.
            RadioDot(selected)
        }
    }
}
