package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class SpeedTestHintItem(private val palette: Palette) {
    @Composable
    operator fun invoke(itScope: LazyItemScope) {
        // Keep these limits in step with the 25_000_000 bytes and the 10 passed to Core.speed.
        Text("تست حداکثر ۱۰ ثانیه و ۲۵ مگابایت از حجم شما مصرف می\u200cکند.", color = palette.muted, fontSize = 13.sp)
    }
}
