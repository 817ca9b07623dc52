package com.quabevex.app.ui

import com.quabevex.app.vpn.VpnState

/** Whether the VPN state is still connecting. */
class IsConnecting {
    /**
     * Only the Connecting state counts; every other VpnState returns false.
     */
    fun run(state: VpnState): Boolean = state is VpnState.Connecting
}
