/*
 * Single-line, full-width text field that writes every edit straight into the caller's query
 * state.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
fun ResellerQueryField(query: MutableState<String>) {
    OutlinedTextField(
        value = query.value,
        onValueChange = { query.value = it.take(60) },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { ResellerQueryPlaceholder() },
        singleLine = true,
        colors = fieldColors(),
    )
}
