/*
 * Holds the app's screen state as state flows and drives sign-in, panel loading, offline recovery,
 * server-list downloads and VPN connection. Startup reads the theme and bootstrap and then routes
 * to Mobile or Home; loadAll fetches the account and services and caches them, and select then
 * runs reloadServers, which downloads, parses and caches one service's subscription under its id.
 * When the panel is unreachable, showSaved paints cached data and offline is set; the network
 * callback, onForeground and a collector on offline all call recover, which a Mutex keeps to one
 * run at a time. connect asks serverToConnect for a server, starts the tunnel and waits on
 * RadarVpnService.current, retrying once after a fresh list.
 */
package com.quabevex.app.ui

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quabevex.app.BuildConfig
import com.quabevex.app.RadarApp
import com.quabevex.app.data.Api
import com.quabevex.app.data.Account
import com.quabevex.app.data.Bootstrap
import com.quabevex.app.data.DeviceInfo
import com.quabevex.app.data.PanelException
import com.quabevex.app.data.Service
import com.quabevex.app.data.Session
import com.quabevex.app.update.Updater
import com.quabevex.app.vpn.Failure
import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.Server
import com.quabevex.app.vpn.Subscription
import com.quabevex.app.vpn.VpnState
import com.quabevex.app.work.Reminders
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The Application passed in is cast to RadarApp below, so this view model only works under that
 * application class.
 */
class AppViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Wall-clock times in ms; onForeground compares them against a 60 s health-check gap, a 30 s
     * refresh gap and a 30 min update gap.
     */
    private var lastHealthCheck = 0L
    private var lastRefresh = 0L
    private var lastUpdateCheck = 0L
    /**
     * Measured with SystemClock.elapsedRealtime, unlike the three above; 0 makes connect treat the
     * list as older than 60 s and reload it.
     */
    private var serversReadAt = 0L
    /**
     * When set, reloadServers fetches this link instead of the service's subscription URL and
     * never caches the result; select clears it when the service changes.
     */
    private var testLink: String? = null

    /**
     * A non-RadarApp application makes this cast throw while the view model is built.
     */
    val radar = app as RadarApp
    val api: Api = radar.api
    val session: Session = radar.session
    /**
     * ignoreUnknownKeys lets cached JSON with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Stays Starting until the init coroutine has read the token and picked Mobile or Home.
     */
    val screen = MutableStateFlow<Screen>(Screen.Starting)
    val busy = MutableStateFlow(false)

    /**
     * Null until a bootstrap loads; recover retries the load while it is null.
     */
    val bootstrap = MutableStateFlow<Bootstrap?>(null)
    /**
     * True while the panel can't be reached; the collector in init reacts to every change.
     */
    val offline = MutableStateFlow(false)
    /**
     * Describes the device's own internet, separate from the panel; lookAtInternet sets it.
     */
    val internet = MutableStateFlow(Internet.Works)

    val account = MutableStateFlow<Account?>(null)
    val services = MutableStateFlow<List<Service>>(emptyList())
    /** false until a services list (live or cached) is known. */
    val servicesKnown = MutableStateFlow(false)
    val selected = MutableStateFlow<Service?>(null)
    val servers = MutableStateFlow<List<Server>>(emptyList())
    /**
     * serverToConnect treats a missing value, or one of 0 or less, as a server that didn't answer.
     */
    val delays = MutableStateFlow<Map<String, Long>>(emptyMap())
    /**
     * Null means automatic choice; choose persists that as the auto-server setting.
     */
    val chosen = MutableStateFlow<Server?>(null)

    /**
     * One-off text for the user; launchBusy puts error text here when no handler is given.
     */
    val message: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Current theme mode, persisted through the session. */
    val themeMode = MutableStateFlow("dark")

    /**
     * The flow changes at once so the UI follows immediately; the session write runs afterwards.
     */
    fun setTheme(mode: String) {
        themeMode.value = mode
        viewModelScope.launch { session.setTheme(mode) }
    }

    /** Set while a newer app build is available. */
    val update = MutableStateFlow<UpdateOffer?>(null)

    val pendingPayment = MutableStateFlow<Long?>(null)

    /** Set by [openStore]; AppNav opens the store tab and clears it. */
    val storeRequest = MutableStateFlow(false)

    /** Opens the store tab, for callers that hold the view model but no NavController. */
    fun openStore() {
        storeRequest.value = true
    }

    /** Keeps only one recovery running at a time. */
    private val recovering = Mutex()

    fun backToMobile() {
        screen.value = Screen.Mobile()
    }

    /**
     * Lazy, so the Updater is built only when first used.
     */
    val updater by lazy { Updater(getApplication()) }

    /**
     * May be null, in which case no network callback is registered.
     */
    private val connectivity: ConnectivityManager? = app.getSystemService(ConnectivityManager::class.java)

    private val onNetwork = object : ConnectivityManager.NetworkCallback() {
        // Runs on a connectivity thread, so the work is launched on viewModelScope.
        override fun onAvailable(network: Network) {
            // Only worth the work while we're stuck offline.
            if (offline.value) viewModelScope.launch { RecoverAfterOnline(this@AppViewModel).run() }
        }

        override fun onLost(network: Network) {
            // Also acts only while offline, so that internet is re-checked after a network goes
            // away.
            if (offline.value) viewModelScope.launch { LookAtInternetAfterLoss(this@AppViewModel).run() }
        }
    }

    init {
        // Order matters: the theme loads first, then the bootstrap; a missing bootstrap marks
        // offline before routing. lookAtInternet runs as a child so it doesn't delay the screen
        // choice.
        viewModelScope.launch {
            // Keeps "dark" when no theme has been saved.
            themeMode.value = session.theme.first() ?: themeMode.value
            val fresh = api.loadBootstrap(false)
            bootstrap.value = fresh
            if (fresh == null) markOffline()
            checkUpdate(fresh)
            // Set even when no bootstrap loaded, so onForeground waits 30 min before trying again.
            lastUpdateCheck = System.currentTimeMillis()
            launch { lookAtInternet() }
            if (session.token() == null) {
                screen.value = Screen.Mobile()
            } else {
                screen.value = Screen.Home
                // Cached services and servers are painted before refresh asks the panel, so Home
                // isn't empty while it waits.
                showSaved()
                refresh()
            }
        }

        // A failing registration is ignored.
        if (connectivity != null) runCatching {
            connectivity?.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(),
                onNetwork,
            )
        }

        // collectLatest cancels the previous block on each change: on true, recover runs once at
        // once and then PeriodicRecovery runs; on false, PeriodicRecovery runs with false.
        viewModelScope.launch { offline.collectLatest { isOffline -> if (isOffline) recover(); PeriodicRecovery(this@AppViewModel).run(isOffline) } }
    }

    /** Title and explanation when the service can't be used right now, or null when it can. */
    private fun blockedReason(service: Service): Pair<String, String>? {
        // Only a limited plan can run out of data.
        val noData = service.traffic.limitBytes > 0L && service.traffic.remainingBytes == 0L
        // A null daysLeft never counts as expired; 0 or below does.
        val noDays = service.daysLeft?.let { it <= 0 } == true

        // Checks run in order, so a service both out of data and out of days reports data. With
        // limitBytes 0 (no limit), remainingBytes 0 doesn't count as run out.
        return when {
            service.status == "active" && !noData && !noDays -> null
            // Trial services get a buy-a-plan hint, others a renewal hint naming the service.
            service.status == "limited" || noData -> "حجم سرویس تمام شده" to if (service.trial)
                "حجم اکانت تست تمام شد. برای ادامه، یکی از بسته\u200cها را بخرید."
            else "حجم «${service.title}» تمام شده است. با تمدید، دوباره وصل می\u200cشوید."
            service.status == "expired" || noDays -> "مدت سرویس تمام شده" to if (service.trial)
                "زمان اکانت تست تمام شد. برای ادامه، یکی از بسته\u200cها را بخرید."
            else "مدت «${service.title}» تمام شده است. با تمدید، دوباره وصل می\u200cشوید."
            service.status == "pending" -> "سرویس در حال ساخت است" to
                "چند دقیقه دیگر دوباره امتحان کنید."
            else -> "سرویس فعال نیست" to
                "«${service.title}» الان فعال نیست. برای جزئیات با پشتیبانی تماس بگیرید."
        }
    }

    /** Store one service's subscription content in the cache object keyed by service id. */
    private suspend fun cache(id: Long, content: String) {
        // Unreadable cache JSON becomes null, so the object is rebuilt with this entry alone.
        val old = session.serversCache()?.let { raw ->
            runCatching { json.parseToJsonElement(raw).jsonObject }.getOrNull()
        }
        // This id is written first and every other key is copied after it, leaving one entry per
        // service id with the newest first.
        val updated = buildJsonObject {
            put(id.toString(), content)
            old?.forEach { (key, value) ->
                if (key != id.toString()) put(key, value.jsonPrimitive.content)
            }
        }
        session.setServersCache(updated.toString())
    }

    /** Read one service's cached server list, or an empty list if none is stored. */
    private suspend fun cached(id: Long): List<Server> {
        // Bad JSON or a missing key gives null, which becomes an empty list.
        val content = session.serversCache()?.let { raw ->
            runCatching { json.parseToJsonElement(raw).jsonObject[id.toString()]?.jsonPrimitive?.content }.getOrNull()
        }
        return content?.let { Subscription.parse(it) } ?: emptyList()
    }

    private suspend fun checkUpdate(bootstrap: Bootstrap?, manual: Boolean = false) {
        if (bootstrap == null) return
        val info = bootstrap.app
        // An offer needs a newer build code and at least one download URL; otherwise update keeps
        // whatever it held before.
        if (info == null || info.latestCode <= BuildConfig.VERSION_CODE || info.downloadUrls.isEmpty()) return
        val forced = info.minCode > BuildConfig.VERSION_CODE
        // Stable per-install bucket for staged rollouts.
        val bucket = (session.installId().hashCode() and 0x7fffffff) % 100
        if (!forced && !manual && bucket >= info.rolloutPercent) return
        update.value = UpdateOffer(
            info.latestVersion ?: info.latestCode.toString(),
            info.latestCode,
            info.changelog,
            info.size,
            info.sha256,
            info.downloadUrls,
            forced,
        )
    }

    /**
     * Cached data is shown before offline is set, so observers of offline already see the saved
     * lists.
     */
    private suspend fun goOffline() {
        showSaved()
        markOffline()
    }

    // Busy tasks still running; a task launched inside another (refresh in a sign-in) keeps busy on.
    private var busyTasks = 0

    /**
     * busyTasks is only touched from viewModelScope's main dispatcher, so the count and busy stay
     * in step. CancellationException is rethrown so a cancelled task ends quietly instead of
     * showing an error.
     */
    private fun launchBusy(onError: ((String) -> Unit)? = null, block: suspend () -> Unit) {
        viewModelScope.launch {
            busy.value = ++busyTasks > 0
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Exceptions without a message fall back to their toString.
                val text = e.message ?: e.toString()
                if (onError != null) onError(text) else message.value = text
            } finally {
                busy.value = --busyTasks > 0
            }
        }
    }

    private suspend fun loadAll() {
        // Set before the calls, so even a failed load holds off the next foreground refresh for 30
        // s.
        lastRefresh = System.currentTimeMillis()
        try {
            account.value = api.me()
            val list = api.services()
            services.value = list
            servicesKnown.value = true
            // The save time goes with the list so showSaved can age daysLeft later.
            session.setServicesCache(
                json.encodeToString(SavedServices.serializer(), SavedServices(System.currentTimeMillis(), list))
            )
            // A successful load clears offline, which the collector in init sees.
            offline.value = false
            viewModelScope.launch(Dispatchers.IO) { lookAtInternet() }
            // The panel answers again: a crash report or trouble log kept on the device goes out now.
            viewModelScope.launch(Dispatchers.IO) { runCatching { SendPendingReports(this@AppViewModel).run() }; FlushTrouble(this@AppViewModel).run() }
            Reminders.schedule(getApplication(), list)
            // Keeps the current selection by id but takes the fresh object; otherwise the first
            // active service, otherwise the first one.
            val keep = list.firstOrNull { service ->
                val current = selected.value
                current != null && service.id == current.id
            } ?: list.firstOrNull { it.status == "active" } ?: list.firstOrNull()
            if (keep != null) {
                select(keep)
            } else {
                selected.value = null
                servers.value = emptyList()
                chosen.value = null
            }
        } catch (e: PanelException) {
            // Only the "offline" code falls back to cached data; other panel errors reach the
            // caller.
            if (e.code != "offline") throw e
            goOffline()
        }
    }

    internal suspend fun lookAtInternet() {
        val state = RadarVpnService.current.value
        // Checked in order: no network means Off; a tunnel that is on and answering, or lockdown,
        // counts as Works without a probe; otherwise DeviceInfo.answers decides between Works and
        // Silent.
        internet.value = when {
            !DeviceInfo.online(getApplication()) -> Internet.Off
            state is VpnState.On && state.answering -> Internet.Works
            RadarVpnService.lockdown.value == true -> Internet.Works
            else -> if (DeviceInfo.answers()) Internet.Works else Internet.Silent
        }
    }

    /**
     * Internet is updated before offline flips, so observers of offline see a current value.
     */
    private suspend fun markOffline() {
        lookAtInternet()
        offline.value = true
    }

    internal suspend fun recover() {
        // tryLock doesn't wait: a second caller returns at once while a recovery is running.
        if (!offline.value || !recovering.tryLock()) return
        try {
            // With the panel still unreachable, only the internet state is refreshed and offline
            // stays set.
            if (!api.reachable()) {
                lookAtInternet()
                return
            }
            if (bootstrap.value == null) {
                // A bootstrap that still can't load ends the attempt with offline unchanged.
                val fresh = api.loadBootstrap() ?: return
                bootstrap.value = fresh
                checkUpdate(fresh)
            }
            // On Home, loadAll clears offline once it succeeds; other screens only need the flag
            // cleared.
            if (screen.value == Screen.Home) {
                loadAll()
            } else {
                offline.value = false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: PanelException) {
            // A 401 sends the user back to sign-in with the panel's message; other failures leave
            // offline set for the next attempt.
            if (e.status == 401) screen.value = Screen.Mobile(e.message)
        } catch (e: Exception) {
        } finally {
            recovering.unlock()
        }
    }

    /** Stops with false, and reports why, when the selected service can't be used. */
    private suspend fun serviceUsable(): Boolean {
        // With no selection there is nothing to block. A blocked service triggers one panel
        // reload, since a renewal may have changed its status, and is then judged again.
        val current = selected.value ?: return true
        if (blockedReason(current) == null) return true
        runCatching { loadAll() }
        val fresh = selected.value ?: return true
        val (title, detail) = blockedReason(fresh) ?: return true
        // Failure.SERVICE tells connect that a fresh server list won't help.
        RadarVpnService.report(VpnState.Failed(detail, Failure.SERVICE, title = title))
        return false
    }

    /** Paint the cached services and servers before the panel answers. */
    private suspend fun showSaved() {
        // Services already known from the panel are never replaced by the cache.
        if (!servicesKnown.value) {
            val saved = session.servicesCache()?.let { raw ->
                runCatching { json.decodeFromString(SavedServices.serializer(), raw) }.getOrNull()
            }
            if (saved != null) {
                // Age the cached days-left by the days passed since it was saved.
                val days = ((System.currentTimeMillis() - saved.at) / 86_400_000L).coerceIn(0L, 3650L).toInt()
                services.value = saved.services.map { service ->
                    val left = service.daysLeft
                    // Example: 10 days left saved 3 days ago shows 7; saved 12 days ago it shows
                    // 1, because aging alone never brings a service to 0.
                    if (days > 0 && left != null && left > 0) {
                        service.copy(daysLeft = (left - days).coerceAtLeast(1))
                    } else {
                        service
                    }
                }
                servicesKnown.value = true
            }
        }
        val cache = session.serversCache()?.let { raw ->
            runCatching { json.parseToJsonElement(raw).jsonObject }.getOrNull()
        }
        if (selected.value == null) {
            val list = services.value
            // cache writes the newest id first, so the service cached most recently wins, then the
            // first active one, then the first.
            selected.value = cache?.keys?.firstNotNullOfOrNull { key -> list.firstOrNull { it.id.toString() == key } }
                ?: list.firstOrNull { it.status == "active" }
                ?: list.firstOrNull()
        }
        if (servers.value.isEmpty()) {
            val current = selected.value
            // With no selection at all, the first cached entry of any service is used.
            val entry = if (current != null) cache?.get(current.id.toString()) else cache?.values?.firstOrNull()
            if (entry != null) {
                servers.value = runCatching { Subscription.parse(entry.jsonPrimitive.content) }.getOrDefault(emptyList())
            }
        }
    }

    private suspend fun startAndWait(context: Context, server: Server): Boolean {
        // yield lets pending work on this dispatcher run before the tunnel starts.
        yield()
        RadarVpnService.connect(context, server)
        // Waits up to 10 s for the state to leave On, so an earlier tunnel's On isn't taken as
        // this one's success.
        withTimeoutOrNull(10_000L) { RadarVpnService.current.first { it !is VpnState.On } }
        // Then up to 45 s for On or Failed; a timeout gives null and so false.
        val end = withTimeoutOrNull(45_000L) {
            RadarVpnService.current.first { it is VpnState.On || it is VpnState.Failed }
        }
        return end is VpnState.On
    }

    suspend fun checkForUpdate(manual: Boolean): Boolean {
        lastUpdateCheck = System.currentTimeMillis()
        val fresh = api.loadBootstrap()
        // A bootstrap not fresh from the panel changes nothing; a manual check also marks offline.
        // The result still reports an earlier offer.
        if (!api.bootstrapFresh) {
            if (manual) markOffline()
            return update.value != null
        }
        if (fresh == null) return update.value != null
        bootstrap.value = fresh
        offline.value = false
        // manual lets the offer bypass the rollout bucket.
        checkUpdate(fresh, manual)
        return update.value != null
    }

    fun choose(server: Server?) {
        chosen.value = server
        // Clearing the failure drops a stale error once the user picks again.
        RadarVpnService.clearFailure()
        viewModelScope.launch { session.setAutoServer(server == null) }
    }

    /** Connect to the best server, skipping the one named [avoid]; retries once after a fresh server list. */
    suspend fun connect(context: Context, avoid: String? = null) {
        // Avoiding a server drops any manual choice, so the pick becomes automatic.
        if (avoid != null) choose(null)
        if (SystemClock.elapsedRealtime() - serversReadAt > 60_000L) {
            // A 3 s bound keeps the connect quick, and a bounded reload that fails keeps the
            // current list instead of the cache.
            runCatching { reloadServers(3_000L) }
        }
        val first = serverToConnect(avoid)
        if (first == null) {
            // With no server, a retry happens only when the current state is Failed with kind
            // NONE, meaning nothing answered; a null state or any other kind returns.
            val failed = RadarVpnService.current.value as? VpnState.Failed
            if (failed?.kind != Failure.NONE) return
            val before = servers.value.map { it.outbound }
            runCatching { reloadServers() }
            // An unchanged set of outbounds after a full reload would fail the same way, so it
            // stops.
            if (servers.value.map { it.outbound } == before) return
            RadarVpnService.clearFailure()
            val retry = serverToConnect(avoid) ?: return
            startAndWait(context, retry)
            return
        }
        if (startAndWait(context, first)) return
        val failed = RadarVpnService.current.value as? VpnState.Failed ?: return
        // Only a server-side failure is worth a reload. A same-named server is retried only if its
        // outbound changed; a vanished name means a fresh pick.
        if (failed.kind != Failure.SERVER) return
        runCatching { reloadServers() }
        val same = servers.value.firstOrNull { it.name == first.name }
        val next = if (same != null) {
            if (same.outbound != first.outbound) same else null
        } else {
            serverToConnect(avoid)
        }
        if (next != null) startAndWait(context, next)
    }

    fun logout() {
        // Runs through launchBusy; bootstrap, theme and offline stay as they are.
        run {
            api.logout()
            Reminders.stop(getApplication())
            account.value = null
            services.value = emptyList()
            servers.value = emptyList()
            selected.value = null
            chosen.value = null
            servicesKnown.value = false
            screen.value = Screen.Mobile()
        }
    }

    /** Measure every server in parallel; the result maps server name to delay. */
    suspend fun measure(): Map<String, Long> = withContext(Dispatchers.IO) {
        // One async per server on the IO pool; servers sharing a name keep the last result in the
        // map.
        val results = servers.value.map { server ->
            async { server.name to RadarVpnService.delay(server) }
        }.awaitAll().toMap()
        delays.value = results
        results
    }

    fun onBackground() {
        radar.front = false
    }

    override fun onCleared() {
        // runCatching covers a callback that never registered, where unregistering throws
        // IllegalArgumentException.
        runCatching { connectivity?.unregisterNetworkCallback(onNetwork) }
    }

    fun onForeground() {
        radar.front = true
        // On Home, a refresh counts as recovery too, since loadAll clears offline on success.
        if (screen.value == Screen.Home && System.currentTimeMillis() - lastRefresh > 30_000) {
            refresh()
        } else if (offline.value) {
            viewModelScope.launch { recover() }
        }
        // At most once a minute, check that a running tunnel still answers.
        if (RadarVpnService.current.value is VpnState.On && System.currentTimeMillis() - lastHealthCheck > 60_000) {
            lastHealthCheck = System.currentTimeMillis()
            viewModelScope.launch {
                val ok = RadarVpnService.stillAnswers(getApplication())
                val wasOn = RadarVpnService.current.value as? VpnState.On
                RadarVpnService.markAnswering(ok)
                // server_down is reported only when the tunnel goes from answering to not
                // answering, so repeated failed checks report once.
                if (!ok && wasOn != null && wasOn.answering) {
                    RadarVpnService.report(getApplication(), "server_down", wasOn.server, null, selected.value?.id)
                }
            }
        }
        if (System.currentTimeMillis() - lastUpdateCheck > 30 * 60_000) {
            // Failures are ignored; the next foreground after 30 min tries again.
            viewModelScope.launch { runCatching { checkForUpdate(false) } }
        }
    }

    fun passwordLogin(mobile: String, password: String) {
        // Errors send the user back to the mobile screen with the error text.
        launchBusy({ screen.value = Screen.Mobile(it, true) }) {
            api.signInWithPassword(mobile, password)
            Reminders.startPolling(getApplication())
            screen.value = Screen.Home
            // The refresh launches its own busy task, so busy stays on across both.
            refresh()
        }
    }

    fun refresh() {
        // Errors from loadAll go to message through launchBusy.
        run { loadAll() }
    }

    /** Reload the selected service's servers; [timeout] bounds the download. */
    suspend fun reloadServers(timeout: Long? = null) {
        val service = selected.value ?: return
        val test = testLink
        // A test link takes priority; with neither a test link nor a subscription URL, nothing
        // loads.
        val url = test ?: service.subscriptionUrl ?: return
        val body = withContext(Dispatchers.IO) {
            runCatching { Subscription.fetch(url, timeout) }.getOrNull()
        }
        var list: List<Server>? = null
        if (body != null) {
            // An empty parse counts as a failed download, so an empty subscription never replaces
            // the list or the cache.
            list = runCatching { Subscription.parse(body) }.getOrNull()?.takeIf { it.isNotEmpty() }
            if (list != null) {
                serversReadAt = SystemClock.elapsedRealtime()
                if (test == null) cache(service.id, body)
            }
        }
        if (list == null) {
            // A bounded or test fetch that fails keeps the current list; otherwise the cached list
            // for this service is used.
            if (timeout != null || test != null) return
            list = cached(service.id)
        }
        val current = selected.value
        // The selection may have changed while the download ran; a stale result is dropped.
        if (current == null || current.id != service.id) return
        servers.value = list
        val previous = chosen.value ?: return
        // The manual choice survives by name. If it vanished from a non-empty list, the choice
        // reverts to automatic with a notice; an empty list clears it silently.
        val kept = list.firstOrNull { it.name == previous.name }
        chosen.value = kept
        if (kept != null || list.isEmpty()) return
        session.setAutoServer(true)
        message.value = "لوکیشن «${previous.name}» دیگر در اشتراک شما نیست؛ «خودکار» انتخاب شد."
    }

    fun resend() {
        // Only valid on the code screen; the fresh result replaces that screen.
        val step = screen.value as? Screen.Code ?: return
        launchBusy({ screen.value = step.copy(error = it) }) {
            screen.value = Screen.Code(step.mobile, api.sendCode(step.mobile))
        }
    }

    fun run(block: suspend () -> Unit) {
        launchBusy(block = block)
    }

    fun select(service: Service) {
        // Re-selecting the same id keeps its servers, choice and delays; another service resets
        // them and drops any test link.
        val same = selected.value?.id == service.id
        selected.value = service
        if (!same) RadarVpnService.clearFailure()
        if (!same) {
            servers.value = emptyList()
            chosen.value = null
            delays.value = emptyMap()
            testLink = null
            serversReadAt = 0L
        }
        if (service.subscriptionUrl == null) return
        // Runs only for services with a subscription URL.
        launchBusy { reloadServers() }
    }

    fun sendCode(mobile: String) {
        launchBusy({ screen.value = Screen.Mobile(it) }) {
            screen.value = Screen.Code(mobile, api.sendCode(mobile))
        }
    }

    /** The chosen server, or else the fastest answering one other than [avoid]. */
    suspend fun serverToConnect(avoid: String? = null): Server? {
        if (!serviceUsable()) return null
        // A manual choice wins unless a server is being avoided.
        if (avoid == null) chosen.value?.let { return it }
        val times = measure()
        // Example: delays A 120, B -1, C 80 with C avoided gives A.
        val best = servers.value
            .filter { it.name != avoid && (times[it.name] ?: -1L) > 0L }
            .minByOrNull { times[it.name]!! }
        // An empty list returns null without a report; a list where nothing answered reports a
        // NONE failure locally and to the panel.
        if (best == null && servers.value.isNotEmpty()) {
            val hint = "احتمالاً اینترنت گوشی یا اپراتور شما الان مشکل دارد. یک سایت را بدون VPN باز کنید؛ اگر باز شد، «عیب\u200cیابی» را بزنید."
            RadarVpnService.report(VpnState.Failed(hint, Failure.NONE, title = "هیچ لوکیشنی جواب نداد"))
            RadarVpnService.report(getApplication(), "none_answered", null, hint, selected.value?.id)
        }
        return best
    }

    fun useTestLink(url: String) {
        run {
            // Errors in fetch or parse leave the old list and reach message through launchBusy;
            // the test list is never cached.
            servers.value = Subscription.parse(Subscription.fetch(url.trim()))
            testLink = url.trim()
            serversReadAt = SystemClock.elapsedRealtime()
            chosen.value = null
            RadarVpnService.clearFailure()
            delays.value = emptyMap()
            message.value = "لوکیشن\u200cهای لینک آزمایشی بارگذاری شد (${fa(servers.value.size)} لوکیشن)."
        }
    }

    fun verify(code: String, name: String?, password: String?) {
        val step = screen.value as? Screen.Code ?: return
        // Errors stay on the code screen as its error text.
        launchBusy({ screen.value = step.copy(error = it) }) {
            api.verifyCode(step.mobile, code, name, password)
            Reminders.startPolling(getApplication())
            screen.value = Screen.Home
            refresh()
        }
    }

    // connect tab
    /** Ping (ms) and download speed (bits/s) through [server]'s outbound; the ping is -1 when it fails. */
    suspend fun speedTest(server: Server, url: String): Pair<Long, Long> = withContext(Dispatchers.IO) {
        val probe = com.quabevex.app.vpn.XrayConfig.probe(server.outbound)
        // The ping is capped at 5000 and any failure becomes -1; a failure in the speed call
        // reaches the caller.
        val ping = runCatching { com.quabevex.core.Core.delay(probe, PROBE_URL, 5000) }.getOrDefault(-1L)
        ping to com.quabevex.core.Core.speed(probe, url, 25_000_000, 10)
    }

    companion object {
        /** Endpoint that answers with HTTP 204. */
        val PROBE_URL: String get() = Api.local?.let { "$it/generate_204" } ?: "https://www.gstatic.com/generate_204"
    }

    // store
    /** The catalogue and the trial offer, filled by the store tab's loader (StoreTabLoadProducts). */
    val products = MutableStateFlow<List<com.quabevex.app.data.Product>>(emptyList())
    val trialOffer = MutableStateFlow<com.quabevex.app.data.Product?>(null)

    // account and support

    /**
     * Opens a ticket with the picked photos; with includeDeviceInfo the diagnostics go along under
     * their panel keys. Failures reach the caller.
     */
    suspend fun sendTicket(
        context: Context,
        serviceId: Long?,
        department: Long?,
        subject: String,
        body: String,
        photos: List<android.net.Uri>,
        includeDeviceInfo: Boolean,
    ): com.quabevex.app.data.Ticket {
        val diag = if (includeDeviceInfo) {
            // Diagnostic keys missing from DIAG_KEYS are sent unchanged.
            diagnostics(context, this).mapKeys { (k, _) -> DIAG_KEYS[k] ?: k }
        } else null
        // Photos are copied into the cache before upload.
        return api.openTicket(subject, body, department, serviceId, copyToCache(context, photos), diag)
    }
}
