/*
 * Provides an optional multi-line text field bound to the shared details state, writing each edit
 * straight back into it.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ReportDetailsItem(private val details: MutableState<String>) {
    @Composable
    fun ItemContent(scope: LazyItemScope) {
        // Each edit is cut to its first 1000 characters, so pasted longer text keeps only that
        // prefix and the state never exceeds 1000.
        OutlinedTextField(
            value = details.value,
            onValueChange = remember {
                { next: String -> details.value = next.take(1000) }
            },
            modifier = Modifier.fillMaxWidth().height(120.dp),
            singleLine = false,
            label = { Text("توضیحات (اختیاری)") },
            colors = fieldColors(),
        )
    }
}
