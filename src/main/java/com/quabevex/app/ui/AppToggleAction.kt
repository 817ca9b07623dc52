/*
 * Builds a switch callback that adds or removes one package from the given app set and hands the
 * save to the supplied runner.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.State
import com.quabevex.app.data.ConnectOptions

internal fun appToggleAction(
    list: Set<String>,
    pkg: String,
    set: (suspend () -> Unit) -> Unit,
    model: AppViewModel,
    options: State<ConnectOptions>,
): (Boolean) -> Unit {
    return { checked ->
        val next = if (checked) {
            list + pkg
        } else {
            list - pkg
        }
        set { applyModeApps(model, next, options) }
    }
}
