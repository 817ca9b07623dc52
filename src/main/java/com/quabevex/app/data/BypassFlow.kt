/*
 * Maps a preferences stream to a stream of string sets, subscribing upstream only when collected
 * and routing each snapshot through a BypassFlowCollector.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BypassFlow constructor(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect(BypassFlowCollector(collector, session))
    }
}
