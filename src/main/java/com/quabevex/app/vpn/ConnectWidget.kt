package com.quabevex.app.vpn

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.widget.RemoteViews
import com.quabevex.app.MainActivity
import com.quabevex.app.R
import com.quabevex.app.RadarApp
import com.quabevex.app.ui.serverFromJson
import kotlinx.coroutines.runBlocking

/** Home-screen widget: shows the VPN state and toggles it when tapped. */
class ConnectWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        manager.updateAppWidget(ids, views(context))
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_TOGGLE) toggle(context) else super.onReceive(context, intent)
    }

    private fun toggle(context: Context) {
        if (RadarVpnService.isOn()) {
            RadarVpnService.disconnect(context)
            return
        }
        val app = context.applicationContext as RadarApp
        val last = runBlocking { app.session.lastServer() }?.let { serverFromJson(it) }
        // Without VPN permission or a server to go back to, the app opens instead.
        if (last == null || VpnService.prepare(context) != null) {
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        RadarVpnService.connect(context, last)
    }

    companion object {
        const val ACTION_TOGGLE = "com.quabevex.app.WIDGET_TOGGLE"

        /** The text the widget shows for the current state. */
        fun label(context: Context): String = when (val s = RadarVpnService.current.value) {
            is VpnState.On -> context.getString(R.string.vpn_connected_to, s.server)
            is VpnState.Connecting -> context.getString(R.string.vpn_connecting)
            is VpnState.Failed -> s.message
            VpnState.Off -> context.getString(R.string.widget_off)
        }

        private fun views(context: Context): RemoteViews {
            val toggle = PendingIntent.getBroadcast(
                context, 0,
                Intent(context, ConnectWidget::class.java).setAction(ACTION_TOGGLE),
                PendingIntent.FLAG_IMMUTABLE,
            )
            return RemoteViews(context.packageName, R.layout.widget_connect).apply {
                setTextViewText(R.id.widget_state, label(context))
                setOnClickPendingIntent(R.id.widget_state, toggle)
            }
        }

        /** Redraws every placed widget with the current state. */
        fun refresh(context: Context) {
            runCatching {
                val manager = AppWidgetManager.getInstance(context) ?: return
                val ids = manager.getAppWidgetIds(ComponentName(context, ConnectWidget::class.java))
                if (ids.isNotEmpty()) manager.updateAppWidget(ids, views(context))
            }
        }
    }
}
