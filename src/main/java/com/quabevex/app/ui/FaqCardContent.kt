/*
 * Renders one FAQ entry as two stacked texts: the question, bold in the ink colour, above the
 * answer, in the muted colour at a smaller size.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.SupportInfo

/** FAQ card content: question and answer. */
internal class FaqCardContent(private val faq: SupportInfo.Faq, private val palette: Palette) {
    /**
     * Because this extends ColumnScope, it can only be called inside a Column, which places the
     * texts vertically.
     */
    @Composable fun ColumnScope.invoke() {
        Text(faq.question, color = palette.ink, fontWeight = FontWeight.Bold)
        Text(faq.answer, color = palette.muted, fontSize = 13.sp)
    }
}
