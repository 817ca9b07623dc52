/*
 * Exposes the theme setting as a string stream; each collection subscribes to the upstream
 * preferences through a ThemeFlowCollector for the session.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ThemeFlow constructor(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ThemeFlowCollector(collector, session))
    }
}
