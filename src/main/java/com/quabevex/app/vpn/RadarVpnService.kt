package com.quabevex.app.vpn

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.Network
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.quabevex.app.MainActivity
import com.quabevex.app.R
import com.quabevex.app.RadarApp
import com.quabevex.app.data.ConnectOptions
import com.quabevex.app.data.DeviceInfo
import com.quabevex.app.ui.serverFromJson
import com.quabevex.app.ui.toJson
import com.quabevex.core.Core
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class RadarVpnService : VpnService() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var tun: ParcelFileDescriptor? = null
    private var server: String = ""

    // Kill-switch setting of the running session, read when it starts.
    private var killSwitch: Boolean = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // A missing extra, or one serverFromJson rejects, leaves the service as it was.
            ACTION_START -> intent?.getStringExtra(EXTRA_SERVER)?.let { serverFromJson(it) }?.let { start(it) }

            ACTION_STOP -> stop()

            ACTION_RESTART -> {
                // Drop the current tunnel and start again on the last server.
                val last = runBlocking { (application as RadarApp).session.lastServer() }
                    ?.let { serverFromJson(it) }
                // The tunnel is closed and cleared so start() establishes a new one with the
                // current options instead of reusing the old descriptor.
                runCatching { Core.stop() }
                runCatching { tun?.close() }
                tun = null
                if (last != null) start(last) else stop()
            }

            null, SERVICE_INTERFACE -> {
                // Started by the system (always-on VPN): reconnect to the last server.
                val target = runBlocking { (application as RadarApp).session.lastServer() }
                    ?.let { serverFromJson(it) }
                // Nothing stored to reconnect to, so the service ends without going foreground.
                if (target != null) start(target) else stopSelf()
            }
        }
        // Not redelivered after a kill; an always-on start arrives through the branch above
        // instead.
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        stop()
    }

    override fun onDestroy() {
        stop()
        // Cancelled after stop() so retries, probes and hotspot checks end with the service.
        scope.cancel()
        super.onDestroy()
    }

    private fun start(target: Server) {
        // A recovery left over from an earlier session must not undo this one.
        failure = null
        retryJob?.cancel()

        // A stop or another start that lands before connect finishes must cancel this one;
        // otherwise it would go on to start the core after the user has asked not to.
        val generation = ++runGeneration
        this.target = target
        server = target.name
        set(VpnState.Connecting(server))
        // Go foreground right away with the connecting notification.
        val first = notification(getString(R.string.vpn_connecting))
        // From API 34 a foreground service needs a declared type; earlier versions take 0.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        } else {
            0
        }
        // Called before the probe so the service is foreground promptly after
        // startForegroundService().
        ServiceCompat.startForeground(this, NOTIFICATION_ID, first, type)

        scope.launch {
            try {
                val session = (application as RadarApp).session
                val options = session.options.first()
                killSwitch = options.killSwitch
                // isLockdownEnabled exists only from API 29.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lockdown.value = isLockdownEnabled
                }

                update(getString(R.string.vpn_checking))
                if (!answers(target)) {
                    // A stop or a newer start since this one began owns the state, so this one
                    // neither blocks nor stops.
                    if (generation != runGeneration) return@launch
                    val failed = VpnState.Failed(
                        getString(R.string.vpn_no_answer, "\u2068$server\u2069"),
                        Failure.SERVER,
                        server
                    )
                    // Blocking needs a tunnel that is already open; on a first start tun is still
                    // null, so the failure ends the service instead.
                    if (killSwitch && tun != null) {
                        block(failed)
                    } else {
                        failAndStop(failed)
                    }
                    return@launch
                }
                // A stop or a newer start since this one began wins.
                if (generation != runGeneration) return@launch
                val config = build(target, options)
                this@RadarVpnService.config = config
                // An open tunnel is reused so traffic is not let out between sessions; establish()
                // returns null when VPN permission has not been granted.
                val tun = tun ?: establish(options)
                ?: error(getString(R.string.vpn_no_permission))
                this@RadarVpnService.tun = tun
                Core.start(config, tun.fd)
                set(VpnState.On(server, System.currentTimeMillis()))
                // The name sits between Unicode isolate marks so it keeps its direction inside
                // right-to-left text.
                update(getString(R.string.vpn_connected_to, "\u2068$server\u2069"))
                watchNetwork()
                watchHotspot(options.shareLan)
            } catch (e: Exception) {
                // Only the newest start reports its error; an overtaken one ends silently because
                // a stop or a newer start now owns the state.
                if (generation == runGeneration) {
                    fail(e.message ?: getString(R.string.vpn_failed))
                }
            }
        }
    }

    private var target: Server? = null
    private var retryJob: Job? = null

    // Bumped by every start() and stop(). A start whose answers() probe is still running
    // when the user stops, or asks for another server, must not bring the core back up.
    @Volatile private var runGeneration = 0

    // Why the last session ended; shown once the service stops.
    private var failure: VpnState.Failed? = null
    private var shared: List<String> = emptyList()
    private var hotspotCheck: Job? = null

    private fun build(target: Server, options: ConnectOptions): String {
        // Remembered so watchHotspot() can tell when the hotspot addresses change.
        shared = if (options.shareLan) Hotspot.addresses(this) else emptyList()
        return XrayConfig.tunnel(
            target.outbound,
            options,
            if (options.iranDirect) iranRanges(this) else emptyList(),
            shared,
        )
    }

    private fun dropped() {
        if (killSwitch && tun != null) {
            block(
                VpnState.Failed(
                    getString(R.string.vpn_dropped_blocking),
                    Failure.DROPPED,
                    server,
                    blocking = true
                )
            )
            return
        }
        // Set before stop(), which publishes failure or Off as the final state.
        failure = VpnState.Failed(getString(R.string.vpn_dropped), Failure.DROPPED, server)
        report(applicationContext, "failed", server, getString(R.string.vpn_dropped), null)
        stop()
        // Posted after stop(), which removes the status notification; its own id keeps this one
        // visible.
        notifyDropped()
    }

    private fun establish(options: ConnectOptions): ParcelFileDescriptor? {
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(XrayConfig.MTU)
            .addAddress("172.19.0.1", 30)
            .addRoute("0.0.0.0", 0)
        if (options.ipv6) {
            builder.addAddress("fdfe:dcba:9876::1", 126).addRoute("::", 0)
        }
        builder.addDnsServer("1.1.1.1")

        // This app stays outside the tunnel in both modes: allow-list mode never adds it and the
        // other mode disallows it explicitly.
        val onlyValid = options.onlyApps.filter { it != packageName }

        // Allow-list mode only when it has entries; otherwise exclude this app and the bypass list.
        if (options.onlyMode && onlyValid.isNotEmpty()) {
            for (pkg in onlyValid) {
                try {
                    builder.addAllowedApplication(pkg)
                } catch (e: PackageManager.NameNotFoundException) {
                    // Skip packages that are not installed.
                }
            }
        } else {
            builder.addDisallowedApplication(packageName)
            for (pkg in options.bypassApps) {
                try {
                    builder.addDisallowedApplication(pkg)
                } catch (e: PackageManager.NameNotFoundException) {
                }
            }
        }
        builder.setBlocking(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) builder.setMetered(false)
        return builder.establish()
    }

    // Kill-switch: stop the core but keep the tunnel up so no traffic leaks, and keep
    // retrying the server in the background.
    private fun block(failed: VpnState.Failed) {
        // The core is stopped but the tunnel stays open, so traffic routed into it goes nowhere
        // instead of leaking.
        runCatching { Core.stop() }
        set(failed.copy(blocking = true))
        update(getString(R.string.vpn_blocking_short))
        report(applicationContext, "failed", server, failed.message, null)
        retryJob?.cancel()
        retryJob = scope.launch {
            // Up to 30 tries, 20 s apart.
            repeat(30) {
                kotlinx.coroutines.delay(20_000)
                val lastTarget = target ?: return@launch
                // stop() clears tun, which ends the loop even if this coroutine was not cancelled
                // yet.
                val openTun = tun ?: return@launch
                if (answers(lastTarget)) {
                    val opts = (application as RadarApp).session.options.first()
                    // Rebuilt from the current options, so changes made while blocking, including
                    // the hotspot addresses, take effect.
                    val config = build(lastTarget, opts)
                    if (runCatching { Core.start(config, openTun.fd) }.isSuccess) {
                        this@RadarVpnService.config = config
                        server = lastTarget.name
                        set(VpnState.On(server, System.currentTimeMillis()))
                        update(getString(R.string.vpn_connected_to, "\u2068$server\u2069"))
                        watchNetwork()
                        watchHotspot(opts.shareLan)
                        return@launch
                    }
                }
            }
        }
    }

    // The config the core was last started with.
    private var config: String? = null

    private fun fail(message: String) {
        if (killSwitch && tun != null) {
            block(VpnState.Failed(message, Failure.DROPPED, server, blocking = true))
            return
        }
        failAndStop(VpnState.Failed(message))
    }

    private fun failAndStop(failed: VpnState.Failed) {
        failure = failed
        report(applicationContext, "failed", server, failed.message, null)
        stop()
    }

    private fun set(state: VpnState) {
        // Every state change also refreshes the widget and the quick tile.
        RadarVpnService.state.value = state
        ConnectWidget.refresh(this)
        QuickTile.refresh(this)
    }

    private fun notification(text: String): Notification {
        val open = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val stop = PendingIntent.getService(
            this,
            1,
            Intent(this, RadarVpnService::class.java).setAction(ACTION_STOP),
            PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Builder(this, "connection")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(text)
            .setContentIntent(open)
            .addAction(0, getString(R.string.vpn_disconnect), stop)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .apply {
                // While connected, show the time since the connection came up.
                val live = state.value as? VpnState.On
                if (live != null) {
                    setUsesChronometer(true)
                    // since is set when the session turns On, so the chronometer counts from
                    // there.
                    setWhen(live.since)
                    setShowWhen(true)
                } else {
                    setShowWhen(false)
                }
            }
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    // Posted under its own id so it stays after the status notification is removed.
    private fun notifyDropped() {
        // Request code 2 keeps this apart from the status notification's open intent, which wraps
        // the same Intent.
        val open = PendingIntent.getActivity(
            this,
            2,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val text = getString(R.string.vpn_dropped)
        val notice = NotificationCompat.Builder(this, "connection")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.vpn_dropped_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        runCatching {
            getSystemService(NotificationManager::class.java).notify(DROPPED_ID, notice)
        }
    }

    private fun update(text: String) {
        val manager = getSystemService(NotificationManager::class.java)
        manager.notify(NOTIFICATION_ID, notification(text))
    }

    // Restarts the core when another network becomes available.
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun watchNetwork() {
        // One callback per session; stop() unregisters it and clears the field.
        if (networkCallback != null) return
        val cm = getSystemService(ConnectivityManager::class.java)
        // registerDefaultNetworkCallback calls onAvailable at once for the network in use, so the
        // active one is remembered to keep that first call from restarting the core.
        var current = cm.activeNetwork

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Ignore the network the tunnel is already on.
                if (network == current || config == null) return
                current = network
                scope.launch {
                    set(VpnState.Connecting(server))
                    update(getString(R.string.vpn_reconnecting))
                    try {
                        val last = config ?: return@launch
                        val openTun = tun ?: return@launch
                        Core.start(last, openTun.fd)
                        val dead = target?.let { !answers(it) } ?: false
                        // A null config means stop() ran while the probe was in flight; the
                        // session is gone, so its state is left alone.
                        if (config == null) return@launch
                        if (dead && killSwitch) {
                            dropped()
                            return@launch
                        }
                        set(VpnState.On(server, System.currentTimeMillis(), !dead))
                        update(getString(R.string.vpn_connected_to, "\u2068$server\u2069"))
                    } catch (e: Exception) {
                        dropped()
                    }
                }
            }

        }
        // Only the default network: another one merely connected beside it (mobile data under
        // Wi-Fi) carries none of the tunnel's traffic. This app stays outside its own tunnel.
        cm.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    // Restarts the core when tethering changes, so LAN sharing follows the hotspot addresses.
    private var hotspotReceiver: BroadcastReceiver? = null

    private fun watchHotspot(enabled: Boolean) {
        if (!enabled) {
            unwatchHotspot()
            return
        }
        if (hotspotReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The hotspot's addresses may appear only after the broadcast, so check again
                // after growing delays.
                hotspotCheck?.cancel()
                hotspotCheck = scope.launch {
                    repeat(3) {
                        // Checks 1 s, 3 s and 7 s after the broadcast.
                        kotlinx.coroutines.delay(listOf(1_000L, 2_000L, 4_000L)[it])
                        // Skips only this attempt; later delays still check again.
                        if (state.value !is VpnState.On) return@repeat
                        // build() below replaces shared, so later checks compare against the new
                        // addresses.
                        if (Hotspot.addresses(this@RadarVpnService) == shared) return@repeat
                        val lastTarget = target ?: return@launch
                        val openTun = tun ?: return@launch
                        val opts = (application as RadarApp).session.options.first()
                        val config = build(lastTarget, opts)
                        if (runCatching { Core.start(config, openTun.fd) }.isSuccess) {
                            this@RadarVpnService.config = config
                        }
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction("android.net.conn.TETHER_STATE_CHANGED")
            addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
        }
        // If registration throws, hotspotReceiver stays null, so unwatchHotspot() leaves it alone
        // and the next call tries again.
        runCatching {
            registerReceiver(receiver, filter)
            hotspotReceiver = receiver
        }
    }

    private fun unwatchHotspot() {
        hotspotCheck?.cancel()
        hotspotCheck = null
        hotspotReceiver?.let { runCatching { unregisterReceiver(it) } }
        hotspotReceiver = null
    }

    private fun stop() {
        // Makes any start still probing see a newer generation and give up.
        runGeneration++
        retryJob?.cancel()
        retryJob = null
        networkCallback?.let { callback ->
            runCatching {
                getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(callback)
            }
        }
        networkCallback = null
        unwatchHotspot()
        runCatching { Core.stop() }
        runCatching { tun?.close() }
        tun = null
        // A null config tells a network reconnect in progress that the session has ended.
        config = null
        set(failure ?: VpnState.Off)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    // Whether the server answers a probe through its outbound; tried twice.
    private fun answers(target: Server): Boolean {
        val probe = XrayConfig.probe(target.outbound)
        repeat(2) {
            // A throwing probe counts as -1, and only a positive result counts as an answer.
            val ms = runCatching {
                Core.delay(probe, PROBE_URL, 8_000)
            }.getOrDefault(-1L)
            if (ms > 0) return true
        }
        return false
    }

    companion object {
        val PROBE_URL: String get() = com.quabevex.app.data.Api.local?.let { "$it/generate_204" } ?: "https://www.gstatic.com/generate_204"

        // Loaded from the assets once and then cached.
        @Volatile
        private var iran: List<String>? = null

        private fun iranRanges(context: Context): List<String> {
            // A failed read caches the empty list too, so the asset is not read again.
            iran?.let { return it }
            return runCatching {
                context.assets.open("ir-cidr.txt").bufferedReader().readLines()
                    .map(String::trim).filter(String::isNotEmpty)
            }.getOrDefault(emptyList()).also { iran = it }
        }

        private const val NOTIFICATION_ID = 1
        private const val DROPPED_ID = 3

        const val ACTION_START = "com.quabevex.app.START"
        const val ACTION_STOP = "com.quabevex.app.STOP"
        const val ACTION_RESTART = "com.quabevex.app.RESTART"
        const val EXTRA_SERVER = "server"

        // Whether always-on lockdown is enabled; null until a session has checked.
        val lockdown = MutableStateFlow<Boolean?>(null)

        val state = MutableStateFlow<VpnState>(VpnState.Off)
        val current: StateFlow<VpnState> get() = state

        /**
         * Connecting counts as on, so a restart during connect still goes through.
         */
        fun isOn(): Boolean = state.value is VpnState.On || state.value is VpnState.Connecting

        fun restart(context: Context) {
            // Only meaningful while a session is running.
            if (!isOn()) return
            val intent = Intent(context, RadarVpnService::class.java)
                .setAction(ACTION_RESTART)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun clearFailure() {
            if (state.value is VpnState.Failed) state.value = VpnState.Off
        }

        fun disconnect(context: Context) {
            context.startService(
                Intent(context, RadarVpnService::class.java).setAction(ACTION_STOP)
            )
        }

        fun markAnswering(answering: Boolean) {
            (state.value as? VpnState.On)?.let {
                state.value = it.copy(answering = answering)
            }
        }

        fun connect(context: Context, server: Server) {
            // Remembered so a restart or a system start can reconnect to it.
            CoroutineScope(Dispatchers.IO).launch {
                (context.applicationContext as RadarApp).session.setLastServer(server.toJson())
            }
            val intent = Intent(context, RadarVpnService::class.java)
                .setAction(ACTION_START)
                .putExtra(EXTRA_SERVER, server.toJson())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /** One probe of a server through its outbound: the delay in ms, or -1 when it doesn't answer. */
        fun delay(server: Server): Long =
            runCatching { Core.delay(XrayConfig.probe(server.outbound), PROBE_URL, 8_000) }.getOrDefault(-1L)

        // Whether the last used server still answers a probe; true when there is none to check.
        suspend fun stillAnswers(context: Context): Boolean = withContext(Dispatchers.IO) {
            val app = context.applicationContext as RadarApp
            val server = app.session.lastServer()?.let { serverFromJson(it) }
                ?: return@withContext true
            val probe = XrayConfig.probe(server.outbound)
            repeat(2) {
                val ms = runCatching { Core.delay(probe, PROBE_URL, 8_000) }.getOrDefault(-1L)
                if (ms > 0) return@withContext true
            }
            false
        }

        fun report(failed: VpnState.Failed) {
            state.value = failed
        }

        // Sends a connection event in the background; failures are ignored.
        fun report(context: Context, outcome: String, location: String?, error: String?, serviceId: Long? = null) {
            val app = context.applicationContext as RadarApp
            // Read on the calling thread before the background send.
            val operator = DeviceInfo.operator(app)
            val network = DeviceInfo.network(app)
            CoroutineScope(Dispatchers.IO).launch {
                runCatching {
                    app.api.sendEvent(
                        outcome, location?.replace("\u2068", "")?.replace("\u2069", ""), error,
                        operator, network, serviceId
                    )
                }
            }
        }

    }
}
