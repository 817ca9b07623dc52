/*
 * Shows muted help text that follows onlyMode. In only mode it says only ticked apps use the VPN,
 * and that all apps do when none is ticked. Otherwise it says ticked apps run without the VPN.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.ConnectOptions

@Composable
internal fun LazyItemScope.ModeHint(palette: Palette, options: ConnectOptions) {
    Text(
        modeHintText(options),
        color = palette.muted,
        fontSize = 13.sp,
        lineHeight = 21.sp,
    )
}

private fun modeHintText(options: ConnectOptions): String =
    if (options.onlyMode) {
        "فقط برنامه‌هایی که تیک می‌زنید از VPN رد می‌شوند؛ بقیه بدون VPN کار می‌کنند. اگر هیچ برنامه‌ای تیک نخورد، همه از VPN رد می‌شوند."
    } else {
        "برنامه‌هایی که تیک می‌زنید بدون VPN کار می‌کنند، مثل برنامه‌ی بانک و پیام‌رسان‌های داخلی."
    }
