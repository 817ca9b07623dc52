package com.quabevex.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Clearing [dialog] closes the open dialog and leaves the typed label text unchanged.
 */
internal class DismissDialogLambda(private val dialog: MutableState<String?>, private val palette: Palette) {
    @Composable
    fun invoke() {
        TextButton(onClick = { dialog.value = null }) {
            DismissButtonText(palette).invoke(this)
        }
    }
}
