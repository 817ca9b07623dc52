/*
 * Draws one character of the connected clock in 40sp light type, centred. A colon gets the faint
 * colour and 2dp padding on each side, and every other character gets the ink colour and a slot at
 * least 25dp wide.
 */
package com.quabevex.app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content of [ConnectedClock]: one character of the clock. */
internal class ConnectedClockCharLambda(
    private val p: Palette,
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        ch: Char,
    ) {
        // The 25dp minimum gives each non-colon character a slot of at least that width with the
        // glyph centred, so narrower digits do not make the clock narrower, while the colon stays
        // only as wide as itself.
        Text(
            text = ch.toString(),
            modifier = if (ch == ':') {
                Modifier.padding(horizontal = 2.dp)
            } else {
                Modifier.widthIn(min = 25.dp)
            },
            color = if (ch == ':') p.faint else p.ink,
            fontSize = 40.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center,
        )
    }
}
