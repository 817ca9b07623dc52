/*
 * Renders the report diagnostics card body: fixed header lines, one row per diagnostics entry, an
 * optional testing line and a closing note.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.ReportDiagnosticsCardContent(palette: Palette, diagnostics: Map<String, Any?>, testing: Boolean) {
    Text("همراه گزارش فرستاده می‌شود", color = palette.ink, fontWeight = FontWeight.Bold)
    Text("حساب، سرویس و وضعیت آن روی سرور را پنل خودش اضافه می‌کند.", color = palette.muted, fontSize = 12.sp)
    // Entries appear in the map's iteration order. A List value becomes a key heading followed by
    // one bullet per item, so an empty list shows the heading alone.
    diagnostics.forEach { (key, rawValue) ->
        when (rawValue) {
            is List<*> -> {
                Text("$key:", color = palette.muted, fontSize = 13.sp)
                rawValue.forEach { item -> Text("• $item", color = palette.muted, fontSize = 13.sp) }
            }
            // Null values are skipped and produce no row at all.
            null -> Unit
            else -> {
                val value = rawValue.toString()
                val text = if (key == "کانفیگ") ltr(value) else value
                Text("$key: $text", color = palette.muted, fontSize = 13.sp)
            }
        }
    }
    if (testing) Text("در حال آزمایش لوکیشن‌ها…", color = palette.sky, fontSize = 13.sp)
    Text("هیچ اطلاعاتی از سایت‌ها و برنامه‌هایی که باز می‌کنید فرستاده نمی‌شود.", color = palette.muted, fontSize = 12.sp)
}
