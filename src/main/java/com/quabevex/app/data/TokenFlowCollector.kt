/*
 * Emits the value under session.tokenKey, or null when absent, as after setToken is called with
 * null.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TokenFlowCollector constructor(
    private val downstream: FlowCollector<String?>,
    private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[session.tokenKey])
    }
}
