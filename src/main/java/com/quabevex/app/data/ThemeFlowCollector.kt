/*
 * Emits the string under session.themeKey for each snapshot, falling back to "dark" when no value
 * has been stored yet.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ThemeFlowCollector constructor(
    private val downstream: FlowCollector<String>,
    private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[session.themeKey] ?: "dark")
    }
}
