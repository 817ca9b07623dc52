/*
 * Emits true whenever session.pinKey holds any value, so this collector exposes only presence,
 * never the hash that setPin writes.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class HasPinFlowCollector constructor(
    private val downstream: FlowCollector<Boolean>,
    private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[session.pinKey] != null)
    }
}
