/*
 * Shows a muted 13sp hint in a lazy-list item explaining what turning on the app lock means.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.LockSettingsInfo(palette: Palette) {
    Text(
        "با روشن بودن قفل، برای باز کردن برنامه رمز یا اثر انگشت لازم است. اتصال قطع نمی‌شود.",
        color = palette.muted,
        fontSize = 13.sp,
    )
}
