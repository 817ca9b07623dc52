package com.quabevex.app.ui

import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.VpnState
import kotlinx.coroutines.flow.first

/** Resolves with the first tunnel state that is no longer Connecting. */
private suspend fun awaitConnectingEnd(): VpnState =
    RadarVpnService.current.first { it !is VpnState.Connecting }
