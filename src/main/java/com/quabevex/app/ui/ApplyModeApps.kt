/*
 * Writes the new app set to the session's only-apps or bypass-apps list, picking the list from the
 * current onlyMode flag.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.State
import com.quabevex.app.data.ConnectOptions

internal suspend fun applyModeApps(
    model: AppViewModel,
    next: Set<String>,
    options: State<ConnectOptions>,
) {
    if (options.value.onlyMode) {
        model.session.setOnlyApps(next)
    } else {
        model.session.setBypassApps(next)
    }
}
