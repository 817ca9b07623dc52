/*
 * Shows the given text as a lazy-list Notice tinted with palette.rose.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.ReportNoticeItem(text: String, palette: Palette) {
    Notice(text, palette.rose)
}
