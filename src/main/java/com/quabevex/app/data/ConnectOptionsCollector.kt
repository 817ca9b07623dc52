/*
 * Maps each Preferences snapshot from upstream into a ConnectOptions value built with the
 * Session's keys, and emits it to the wrapped collector, one output per snapshot.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ConnectOptionsCollector(
    private val collector: FlowCollector<ConnectOptions>,
    private val session: Session,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Absent keys fall back to defaults: iranDirect is true, every other flag is false, and
        // both app sets are empty.
        val options = ConnectOptions(
            iranDirect = value[session.iranDirectKey] ?: true,
            blockAds = value[session.blockAdsKey] ?: false,
            secureDns = value[session.secureDnsKey] ?: false,
            ipv6 = value[session.ipv6Key] ?: false,
            onlyMode = value[session.onlyModeKey] ?: false,
            onlyApps = value[session.onlyAppsKey] ?: emptySet(),
            bypassApps = value[session.bypassKey] ?: emptySet(),
            shareLan = value[session.shareKey] ?: false,
            connectOnBoot = value[session.bootKey] ?: false,
            killSwitch = value[session.killKey] ?: false,
        )
        collector.emit(options)
    }
}
