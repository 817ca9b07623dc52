/*
 * Wraps the link card content in a Card and passes every argument through unchanged, so the
 * content handles all behavior.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ServiceDetailCardItem(
    url: String,
    palette: Palette,
    context: Context,
    showQr: MutableState<Boolean>
) {
    Card {
        ServiceDetailCardContent(url, palette, context, showQr)
    }
}
