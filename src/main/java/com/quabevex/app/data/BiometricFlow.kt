/*
 * Turns a preferences stream into a boolean stream; each collect call subscribes upstream anew
 * through a BiometricFlowCollector bound to the session.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BiometricFlow constructor(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BiometricFlowCollector(collector, session))
    }
}
