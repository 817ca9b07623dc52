package com.quabevex.app.ui

import com.quabevex.app.vpn.Server
import com.quabevex.app.vpn.XrayConfig
import com.quabevex.core.Core

/** Measures the delay through a server's outbound; -1 when the probe fails. */
class ProbeServer(private val server: Server) {
    fun run(): Pair<String, Long> {
        val ms = runCatching {
            // Any exception from building the config or probing yields -1, and the server name is
            // still returned.
            Core.delay(XrayConfig.probe(server.outbound),
                "https://www.gstatic.com/generate_204", 6000)
        }.getOrDefault(-1L)
        return server.name to ms
    }
}
