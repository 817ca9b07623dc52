/*
 * Draws a fixed-height card holding a gauge glyph and a short label that navigates to the "speed"
 * route when pressed. The card is clipped and bordered with the same Radius.card shape, and its
 * background is filled inside that clip, so the fill follows the clipped outline rather than a
 * plain rectangle.
 */
package com.quabevex.app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/** Content of [ConnectTab]: the "Speed test" entry. */
internal class ConnectTabSpeedLambda(
    private val p: Palette,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        // Clip comes before background so the fill is cut to Radius.card, and the 1dp border is
        // then drawn along that same shape.
        val modifier = Modifier.height(66.dp)
            .clip(Radius.card)
            .background(p.surface, RectangleShape)
            .border(1.dp, p.line, Radius.card)
        // Remembered per nav, so press receives the same callback across recompositions.
        val onClick = remember(nav) {
            { nav.navigate("speed") }
        }
        // press gets its own label string, separate from the text shown inside the row.
        val pressable = modifier.press(
            label = "تست سرعت",
            onClick = onClick,
        )
        Row(
            modifier = pressable,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Glyph(Ic.gauge, p.sky, 22.dp)
            Text(text = "سرعت", color = p.sky, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}
