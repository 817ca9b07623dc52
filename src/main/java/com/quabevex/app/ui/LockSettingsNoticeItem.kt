package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Info notice item in the lock settings list. */
internal class LockSettingsNoticeItem(
    private val text: String,
    private val p: Palette,
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        // The notice text is fixed when the item is built and drawn in p.sky.
        Notice(text = text, color = p.sky)
    }
}
