/*
 * Wraps the diagnostics card content in a Card so it can sit as one item of a lazy list.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.ReportDiagnosticsItem(palette: Palette, diagnostics: Map<String, Any?>, testing: Boolean) {
    Card {
        ReportDiagnosticsCardContent(
            palette = palette,
            diagnostics = diagnostics,
            testing = testing
        )
    }
}
