/*
 * Draws one row with an info glyph in the tone, the text taking the remaining width and, only when
 * onDismiss is given, a close box. The tone is color when it is passed and the palette's amber
 * otherwise, and it colours both the glyph and a faint background.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A full-width note in [color] (amber by default) on a soft tone of it. [onClick] makes the whole
 * note tappable; [onDismiss] adds a close button that hides it.
 */
@Composable
fun Notice(
    text: String,
    color: Color? = null,
    onClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    val p = LocalPalette.current
    val tone = color ?: p.amber
    // The background is the tone at 13% opacity in a dark palette and 10% in a light one; with a
    // close box the end padding drops from 14dp to 4dp, because that box brings 8dp of its own.
    Row(
        Modifier.fillMaxWidth().clip(Radius.tile)
            .background(tone.copy(alpha = if (p.dark) 0.13f else 0.10f))
            .then(if (onClick != null) Modifier.press(label = text, onClick = onClick) else Modifier)
            .padding(start = 14.dp, end = if (onDismiss != null) 4.dp else 14.dp, top = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Glyph(Ic.info, tone, 18.dp)
        // The weight lets long text wrap while the glyph and the close box keep their size.
        Text(text, Modifier.weight(1f), color = p.ink, fontFamily = Vazirmatn, fontSize = 13.sp, lineHeight = 22.sp)
        if (onDismiss != null) {
            Box(Modifier.clip(Radius.small).press(label = "بستن", onClick = onDismiss).padding(8.dp)) {
                Glyph(Ic.close, p.muted, 14.dp)
            }
        }
    }
}
