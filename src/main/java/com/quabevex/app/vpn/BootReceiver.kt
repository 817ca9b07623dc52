package com.quabevex.app.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.VpnService
import com.quabevex.app.RadarApp
import com.quabevex.app.ui.serverFromJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Starts the last server after the phone boots, when "connect on boot" is on. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        val app = context.applicationContext as RadarApp
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val last = app.session.lastServer()?.let { serverFromJson(it) }
                // VPN permission can't be asked for here: without it there is nothing to start.
                if (app.session.options.first().connectOnBoot && last != null && VpnService.prepare(context) == null) {
                    RadarVpnService.connect(context, last)
                }
            } finally {
                pending.finish()
            }
        }
    }
}
