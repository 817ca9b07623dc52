/*
 * Passes Loaded a key of the id and current day count plus a UsageFetch for them, and renders the
 * loaded usage with UsageContent.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

@Composable
fun UsageItem(
    id: Long,
    model: AppViewModel,
    days: MutableIntState,
    palette: Palette,
) {
    Loaded(id to days.intValue, UsageFetch(model, id, days)) { usage, _ ->
        UsageContent(usage = usage, days = days, palette = palette)
    }
}
