/*
 * Reports whether a PIN is stored as a boolean stream, collecting the upstream preferences through
 * a HasPinFlowCollector for the session.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HasPinFlow constructor(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HasPinFlowCollector(collector, session))
    }
}
