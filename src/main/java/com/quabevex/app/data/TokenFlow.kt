/*
 * Exposes the stored token as a nullable string stream, subscribing upstream only when collected,
 * via a TokenFlowCollector bound to the session.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TokenFlow constructor(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(TokenFlowCollector(collector, session))
    }
}
