/*
 * Renders a small text button that toggles a shared show/hide flag for a password. Its label names
 * the action it will take next.
 */
package com.quabevex.app.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

/** دکمهٔ کوچک نمایش/پنهان پسورد. */
private class PasswordFieldContent(
    private val palette: Palette,
    private val shown: MutableState<Boolean>,
) {
    @Composable
    fun invoke() {
        // The flag is a MutableState owned by the caller, so flipping it here recomposes this
        // label and anything else that reads it.
        TextButton(onClick = { shown.value = !shown.value }) {
            Text(
                if (shown.value) "پنهان" else "نمایش",
                color = palette.sky,
                fontSize = 13.sp,
            )
        }
    }

}
