/*
 * Shows two chips for choosing the mode: bypass the selected apps, or route only the selected
 * apps. The first chip is selected when onlyMode is off. Each click hands setOnlyModeOff or
 * setOnlyModeOn to the set runner as a suspend step.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.quabevex.app.data.ConnectOptions

@Composable
internal fun LazyItemScope.ModeChips(
    set: (suspend () -> Unit) -> Unit,
    model: AppViewModel,
    options: ConnectOptions,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Chip("همه به‌جز انتخاب‌شده‌ها", !options.onlyMode, { selectBypassMode(set, model) })
        Chip("فقط انتخاب‌شده‌ها", options.onlyMode, { selectOnlyMode(set, model) })
    }
}

private fun selectBypassMode(set: (suspend () -> Unit) -> Unit, model: AppViewModel) {
    set { setOnlyModeOff(model) }
}

private fun selectOnlyMode(set: (suspend () -> Unit) -> Unit, model: AppViewModel) {
    set { setOnlyModeOn(model) }
}
