/*
 * Renders a credits card for the app's third-party libraries and font. Each string in the fixed
 * list becomes its own Text line, in list order, inside one Card. Every line uses the Palette's
 * muted color at 13sp with a 20sp line height.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.AboutLibrariesItem(p: Palette) {
    Card {
        listOf(
            "Xray-core (XTLS) — MPL-2.0 — github.com/XTLS/Xray-core",
            "Vazirmatn (Saber Rastikerdar) — SIL Open Font License 1.1",
            "Kotlin, Jetpack Compose, AndroidX, OkHttp — Apache-2.0",
            "BouncyCastle — MIT",
            "ZXing — Apache-2.0",
        ).forEach { t ->
            Text(
                t,
                color = p.muted,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
        }
    }
}
