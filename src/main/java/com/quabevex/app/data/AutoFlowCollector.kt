/*
 * Forwards the value under session.autoKey for every preferences snapshot, emitting true when the
 * key is absent, so unset counts as enabled.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AutoFlowCollector constructor(
    private val downstream: FlowCollector<Boolean>,
    private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[session.autoKey] ?: true)
    }
}
