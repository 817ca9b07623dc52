/*
 * Holds connection settings as an immutable value with defaults; the companion object fixes the
 * local proxy ports used for LAN sharing.
 */
package com.quabevex.app.data

/**
 * As a data class, copy() changes one setting, and equality compares all ten fields.
 */
data class ConnectOptions(
    val iranDirect: Boolean = true,
    val blockAds: Boolean = false,
    val secureDns: Boolean = false,
    val ipv6: Boolean = false,
    val onlyMode: Boolean = false,
    val onlyApps: Set<String> = emptySet(),
    val bypassApps: Set<String> = emptySet(),
    val shareLan: Boolean = false,
    val connectOnBoot: Boolean = false,
    val killSwitch: Boolean = false,
) {
    companion object {
        // Local proxy ports used when sharing the connection on the LAN.
        const val SHARE_HTTP_PORT = 10809
        const val SHARE_SOCKS_PORT = 10808
    }
}
