/*
 * Draws a field's hint text across the full width in the palette's muted colour at 60% opacity.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

private class LtrFieldPlaceholder(
    private val palette: Palette,
    private val big: Boolean,
    private val placeholder: String,
) {
    @Composable
    fun invoke() {
        // Full width gives the alignment room to act: big fields centre the hint, and others align
        // it to the start edge.
        Text(
            placeholder,
            color = palette.muted.copy(alpha = 0.6f),
            modifier = Modifier.fillMaxWidth(),
            textAlign = if (big) TextAlign.Center else TextAlign.Start,
        )
    }

}
