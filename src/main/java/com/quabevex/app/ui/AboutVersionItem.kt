/*
 * Shows the version card. A bold line carries BuildConfig.VERSION_NAME passed through fa, and a
 * muted line below it names the Xray connection core's version.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.BuildConfig
import com.quabevex.core.Core

@Composable
fun LazyItemScope.AboutVersionItem(p: Palette) {
    Card {
        Text(
            "نسخه‌ی ${fa(BuildConfig.VERSION_NAME)}",
            color = p.ink,
            fontWeight = FontWeight.Bold,
        )
        // If Core.version() throws, runCatching catches it and the line shows "?" instead of
        // failing the whole composition.
        val core = runCatching { Core.version() }.getOrDefault("?")
        Text(
            "هسته‌ی اتصال: Xray ${fa(core)}",
            color = p.muted,
            fontSize = 13.sp,
        )
    }
}
