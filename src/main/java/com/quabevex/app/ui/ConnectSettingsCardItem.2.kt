package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Wraps ConnectSettingsCardContent in a Card and passes every constructor value through unchanged.
 * The options State is handed on unread.
 */
private class ConnectSettingsCardItem(
    private val set: ((suspend () -> Unit) -> Unit),
    private val vm: com.quabevex.app.ui.AppViewModel,
    private val palette: Palette,
    private val context: Context,
    private val options: State<ConnectSettingsOptions>
) {
    @Composable
    fun invoke(item: LazyItemScope): Unit {
        Card(
          content = local@{
            ConnectSettingsCardContent(
              set = set,
              vm = vm,
              palette = palette,
              context = context,
              options = options
            )
          }
        )
    }

}
