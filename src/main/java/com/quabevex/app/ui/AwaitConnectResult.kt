package com.quabevex.app.ui

import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.VpnState
import kotlinx.coroutines.flow.first

/** Waits for the first tunnel state that ends a connect attempt. */
private suspend fun awaitConnectResult(): VpnState =
    RadarVpnService.current.first { it is VpnState.On || it is VpnState.Failed }
