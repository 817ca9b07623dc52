/*
 * Shows matched FAQs and tutorials as tap-to-expand buttons; one shared open state keeps at most
 * one expanded, and other hit types are skipped.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.SupportInfo
import com.quabevex.app.data.TutorialCategory

/**
 * Only the first element of each pair is read.
 */
@Composable internal fun SuggestionsBlock(palette: Palette, hits: List<Pair<Any, *>>, open: MutableState<Any?>, context: Context) {
    Text("شاید جوابتان این\u200cجا باشد", color = palette.ink, fontWeight = FontWeight.Bold)
    hits.forEach { hit ->
        val item = hit.first
        if (item is SupportInfo.Faq) {
            // Tapping the open item again collapses it; tapping another swaps it in.
            TextButton(onClick = { open.value = if (open.value == item) null else item }) { Text(item.question, color = palette.ink) }
            if (open.value == item) Text(item.answer, color = palette.muted, fontSize = 13.sp, lineHeight = 21.sp)
        } else if (item is TutorialCategory.Tutorial) {
            TextButton(onClick = { open.value = if (open.value == item) null else item }) { Text("آموزش: ${item.title}", color = palette.sky, fontSize = 14.sp) }
            // An open tutorial shows its HTML plus, if it has a video URL, a button opening it.
            if (open.value == item) { Html(item.html); item.videoUrl?.let { v -> TextButton(onClick = { openUrl(context, v) }) { Text("دیدن ویدیو", color = palette.sky) } } }
        }
    }
}
