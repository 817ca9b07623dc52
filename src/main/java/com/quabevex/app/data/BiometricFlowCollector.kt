/*
 * Emits the value under session.biometricKey for each preferences snapshot, or false when it is
 * absent, as after setPin clears it.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BiometricFlowCollector constructor(
    private val downstream: FlowCollector<Boolean>,
    private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[session.biometricKey] ?: false)
    }
}
