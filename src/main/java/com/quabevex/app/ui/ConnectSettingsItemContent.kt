/*
 * Draws one app row in a lazy list: an optional icon, a label that fills the spare width, and a
 * switch that shows whether the package is in the list the current mode edits. Toggling the switch
 * passes that same list to appToggleAction, which saves the changed set through onSet.
 */
package com.quabevex.app.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.ConnectOptions

@Composable
internal fun LazyItemScope.ConnectSettingsItemContent(
    items: List<Triple<String, String, Bitmap?>>,
    options: State<ConnectOptions>,
    palette: Palette,
    onSet: (suspend () -> Unit) -> Unit,
    model: AppViewModel,
    index: Int,
) {
    // Each triple holds package name, label and optional icon, and index must lie within items.
    val (pkg, label, icon) = items[index]
    // The checked state and the toggle both read this one set, so flipping onlyMode swaps which
    // list every row shows and edits.
    val set = if (options.value.onlyMode) options.value.onlyApps else options.value.bypassApps
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null icon leaves no placeholder, so the label starts at the row's left edge.
        if (icon != null) {
            Image(
                icon.asImageBitmap(),
                null,
                Modifier.size(32.dp),
            )
        }
        Text(
            label,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 10.dp),
            color = palette.ink,
            fontSize = 14.sp,
        )
        Switch(
            checked = pkg in set,
            onCheckedChange = appToggleAction(set, pkg, onSet, model, options),
            colors = SwitchDefaults.colors(checkedThumbColor = palette.brand),
        )
    }
}
