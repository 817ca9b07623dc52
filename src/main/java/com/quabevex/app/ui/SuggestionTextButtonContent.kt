/*
 * Draws the label for an FAQ suggestion button as the question text in the palette's sky color at
 * 14sp.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.SupportInfo

internal class SuggestionTextButtonContent(
    private val item: Any,
    private val palette: Palette
) {
    @Composable
    operator fun invoke(textButton: RowScope) {
        // item must be a SupportInfo.Faq, or this cast throws.
        Text((item as SupportInfo.Faq).question, color = palette.sky, fontSize = 14.sp)
    }
}
