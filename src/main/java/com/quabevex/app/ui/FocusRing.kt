package com.quabevex.app.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.Dp

/** Draws a ring in the palette's ink colour while the element is focused. */
fun Modifier.focusRing(radius: Dp): Modifier = composed {
    // composed gives each modified element its own remembered focus flag.
    var f by remember { mutableStateOf(false) }
    // onFocusChanged updates f, which turns the ring on or off.
    onFocusChanged { f = it.isFocused }.ring(f, radius, LocalPalette.current.ink)
}
