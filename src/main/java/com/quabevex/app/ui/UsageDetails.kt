/*
 * Two small stat blocks, one for the total and one for the daily average, each render a muted
 * label over a bold byte amount formatted with bytesFa.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Usage

@Composable
fun TotalBytesCard(usage: Usage, palette: Palette) {
    Text("جمع", color = palette.muted, fontSize = 13.sp)
    Text(usage.totalBytes.bytesFa(), color = palette.ink, fontWeight = FontWeight.Bold)
}

@Composable
fun AverageBytesCard(usage: Usage, palette: Palette) {
    Text("میانگین روزانه", color = palette.muted, fontSize = 13.sp)
    Text(usage.averageBytes.bytesFa(), color = palette.ink, fontWeight = FontWeight.Bold)
}
