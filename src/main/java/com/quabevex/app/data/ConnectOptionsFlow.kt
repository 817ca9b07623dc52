/*
 * Cold flow of ConnectOptions, where each collect re-collects the upstream Preferences flow
 * through a new ConnectOptionsCollector wrapping the caller's collector.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectOptionsFlow(
    private val upstream: Flow<Preferences>,
    private val session: Session,
) : Flow<ConnectOptions> {
    override suspend fun collect(collector: FlowCollector<ConnectOptions>) {
        upstream.collect(ConnectOptionsCollector(collector, session))
    }
}
