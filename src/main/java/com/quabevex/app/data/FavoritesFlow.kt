/*
 * Exposes favorites as a cold flow, where each collect subscribes to the upstream Preferences flow
 * anew and maps every snapshot through FavoritesCollector.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoritesFlow(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(FavoritesCollector(collector, session))
    }
}
