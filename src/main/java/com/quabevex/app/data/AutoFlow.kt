/*
 * Adapts a preferences stream into a boolean stream by wrapping each downstream collector in an
 * AutoFlowCollector bound to the given session.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AutoFlow constructor(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AutoFlowCollector(collector, session))
    }
}
