package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Notice with the current message; clicking it clears the message. */
@Composable
fun ServiceDetailNotice(
    text: String,
    palette: Palette,
    info: MutableState<String?>
) {
    // Setting the shared message to null is what dismisses the notice.
    Notice(
        text = text,
        color = palette.sky,
        onClick = { info.value = null }
    )
}
