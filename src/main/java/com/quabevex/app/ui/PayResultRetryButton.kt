/*
 * Supplies the retry button's label as row content, drawn in the palette's sky colour.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal fun PayResultRetryButton(
    palette: Palette,
): @Composable RowScope.() -> Unit = {
    Text("دوباره امتحان کنید", color = palette.sky)
}
