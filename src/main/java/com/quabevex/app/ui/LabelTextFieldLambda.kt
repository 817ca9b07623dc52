/*
 * Binds a single-line outlined field to a shared label state, which the save action later reads,
 * so every edit writes straight into it.
 */
package com.quabevex.app.ui

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class LabelTextFieldLambda(private val labelText: MutableState<String>) {
    @Composable
    fun invoke() {
        // Pasting 75 characters stores only the first 60.
        OutlinedTextField(
            value = labelText.value,
            // Labels are capped at 60 characters
            onValueChange = { newVal -> labelText.value = newVal.take(60) },
            placeholder = { Text("نام دلخواه") },
            singleLine = true,
            shape = Radius.control,
            colors = fieldColors(),
        )
    }
}
