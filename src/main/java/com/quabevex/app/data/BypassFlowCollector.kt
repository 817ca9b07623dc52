/*
 * Emits the string set under session.bypassKey for every snapshot, including ones where only other
 * keys changed; a missing key yields an empty set.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BypassFlowCollector constructor(
    private val downstream: FlowCollector<Set<String>>,
    private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[session.bypassKey] ?: emptySet())
    }
}
