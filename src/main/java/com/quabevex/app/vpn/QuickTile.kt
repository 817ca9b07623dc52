package com.quabevex.app.vpn

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import com.quabevex.app.MainActivity
import com.quabevex.app.RadarApp
import com.quabevex.app.ui.serverFromJson
import kotlinx.coroutines.runBlocking

/** Quick-settings tile: shows whether the VPN is on and toggles it. */
class QuickTile : TileService() {

    override fun onStartListening() {
        super.onStartListening()
        val tile = qsTile ?: return
        val s = RadarVpnService.current.value
        tile.state = when (s) {
            is VpnState.On -> Tile.STATE_ACTIVE
            is VpnState.Connecting -> Tile.STATE_ACTIVE
            else -> Tile.STATE_INACTIVE
        }
        tile.subtitle = when (s) {
            is VpnState.On -> s.server
            is VpnState.Connecting -> s.server
            else -> null
        }
        tile.updateTile()
    }

    override fun onClick() {
        super.onClick()
        if (RadarVpnService.isOn()) {
            RadarVpnService.disconnect(this)
            return
        }
        val last = runBlocking { (application as RadarApp).session.lastServer() }?.let { serverFromJson(it) }
        // Without VPN permission or a server to go back to, the app opens instead.
        if (last == null || VpnService.prepare(this) != null) {
            val open = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            @Suppress("DEPRECATION") startActivityAndCollapse(open)
            return
        }
        RadarVpnService.connect(this, last)
    }

    companion object {
        /** Asks the system to rebind the tile so it shows the new state. */
        fun refresh(context: Context) {
            runCatching { requestListeningState(context, ComponentName(context, QuickTile::class.java)) }
        }
    }
}
