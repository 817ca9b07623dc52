/*
 * Cold flow of string maps, where each collect re-collects the upstream Preferences flow through a
 * SettingsMapCollector built from the caller's collector and the Session.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMapFlow(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<Map<String, String>> {
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        upstream.collect(SettingsMapCollector(collector, session))
    }
}
