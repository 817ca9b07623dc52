/*
 * Renders the given text through Notice in the palette's rose color as a lazy list item.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SpeedTestNoticeItem(private val text: String, private val palette: Palette) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Notice(text, palette.rose)
    }
}
