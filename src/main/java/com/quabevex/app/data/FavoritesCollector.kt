/*
 * Forwards the favorites string set from each Preferences snapshot to the wrapped collector,
 * emitting an empty set when the key is absent.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FavoritesCollector(
    private val collector: FlowCollector<Set<String>>,
    private val session: Session,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val favorites = value[session.favoritesKey] ?: emptySet()
        collector.emit(favorites)
    }
}
