package com.quabevex.app.vpn

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.VpnService
import android.service.quicksettings.Tile
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quabevex.app.R
import com.quabevex.app.RadarApp
import com.quabevex.app.online
import com.quabevex.app.ui.toJson
import com.quabevex.app.work.SubscriptionWorker
import com.quabevex.stubs.host.ShadowCore
import com.quabevex.stubs.host.ShadowVpnBuilder
import com.quabevex.stubs.panel.Panel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class VpnTest {

    private lateinit var app: RadarApp
    private lateinit var mobile: String

    @Before
    fun setUp() {
        // The application must be RadarApp, so that its session and api can be reached.
        app = ApplicationProvider.getApplicationContext()
        // Signing out first means a login left by an earlier test can't stand in for this test's
        // account.
        runBlocking { app.session.signOut() }
        // Clears the shadow counters and lists, so that assertions such as established == 1 count
        // only this test's calls.
        ShadowVpnBuilder.reset(); ShadowCore.reset()
        // The state is static on the service class, so a state left by the previous test would
        // otherwise satisfy the waits below at once.
        RadarVpnService.state.value = VpnState.Off
        online(app)
        // Gives each test its own number from the companion counter: the first is "0912" + 1000000
        // = "09121000000" and the next "09121000001".
        mobile = "0912" + (1_000_000 + next++)
        // The account must exist before it is given a service and before it signs in with that
        // same password.
        panel.addAccount(mobile, "secret1234", "Test")
        panel.giveService(mobile)
        runBlocking { app.api.signInWithPassword(mobile, "secret1234") }
    }

    /** The servers the stand-in serves for this test's service. */
    private fun servers(): List<Server> = runBlocking {
        // Uses the first service's subscription; the !! fails the test if the panel gave it none.
        val url = app.api.services().first().subscriptionUrl!!
        Subscription.parse(Subscription.fetch(url))
    }

    /**
     * Polls until ok() holds, checking it before the deadline, so a condition that is already true
     * returns without waiting. On timeout it names what it waited for and the current state.
     */
    private fun waitFor(what: String, ms: Long = 15_000, ok: () -> Boolean) {
        val until = System.currentTimeMillis() + ms
        while (!ok()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what; state ${RadarVpnService.current.value}" }
            // Runs work posted to the main looper, since state changes, notifications and widget
            // redraws may only happen there.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun nextStart(): Intent {
        var intent: Intent? = null
        // Each call takes the next queued start intent off Robolectric's queue, so a second call
        // waits for a newer one.
        waitFor("a started service") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        return intent!!
    }

    /**
     * The status notification is the one posted with id 1.
     */
    private fun status(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)

    /**
     * A notification without text gives the string "null" rather than throwing.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * Holds every controller built by run so that stopServices can end each one.
     */
    private val services = mutableListOf<ServiceController<RadarVpnService>>()

    /** Runs the service on [intent], as the system does. */
    private fun run(intent: Intent) =
        Robolectric.buildService(RadarVpnService::class.java, intent).create().startCommand(0, 1).also { services += it }

    // A session left running would go on into the next test.
    @After
    fun stopServices() {
        // Each service first gets a real ACTION_STOP, so it can shut its session down, and only
        // then is destroyed.
        services.forEach { it.withIntent(Intent(app, RadarVpnService::class.java).setAction(RadarVpnService.ACTION_STOP)).startCommand(0, 9).destroy() }
    }

    /** Connects through the app's connect() and runs the service it starts until it is On. */
    private fun connect(server: Server): ServiceController<RadarVpnService> {
        // Goes through the same path as the UI: connect() only queues a start intent, and the test
        // runs the service on it.
        RadarVpnService.connect(app, server)
        val intent = nextStart()
        assertEquals(RadarVpnService.ACTION_START, intent.action)
        val service = run(intent)
        waitFor("On") { RadarVpnService.current.value is VpnState.On }
        return service
    }

    @Test
    fun connect() {
        val server = servers().first()
        val service = connect(server)
        assertEquals(server.name, (RadarVpnService.current.value as VpnState.On).server)
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)
        // Exactly one call to establish(): one tunnel per connect.
        assertEquals(1, ShadowVpnBuilder.established)
        // The app's own package is left out of the tunnel.
        assertTrue(ShadowVpnBuilder.disallowed.contains(app.packageName))
        assertTrue(com.quabevex.core.Core.isRunning())
        // The status notification is updated just after the state.
        waitFor("status text") { status()?.text()?.contains(server.name) == true }
        // Remembered for a restart or a system start.
        waitFor("last server") { runBlocking { app.session.lastServer() } == server.toJson() }
    }

    @Test
    fun disconnectFromTheNotification() {
        val service = connect(servers().first())
        // single() fails if the notification has no disconnect action or has more than one.
        val stop = status()!!.actions.single { it.title == app.getString(R.string.vpn_disconnect) }
        // The intent the PendingIntent would send, read from its shadow without sending it.
        val intent = shadowOf(stop.actionIntent).savedIntent
        assertEquals(RadarVpnService.ACTION_STOP, intent.action)
        service.withIntent(intent).startCommand(0, 2)
        // Checked right after startCommand with no wait, so the stop must take effect within that
        // call.
        assertEquals(VpnState.Off, RadarVpnService.current.value)
        assertFalse(com.quabevex.core.Core.isRunning())
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun restartTakesNewOptions() {
        val service = connect(servers().first())
        // Waits for the connect to finish storing the last server before the option is changed and
        // the restart is asked for.
        waitFor("last server") { runBlocking { app.session.lastServer() } != null }
        runBlocking { app.session.setIranDirect(true) }
        RadarVpnService.restart(app)
        val intent = nextStart()
        assertEquals(RadarVpnService.ACTION_RESTART, intent.action)
        service.withIntent(intent).startCommand(0, 2)
        // A count of 2 means one tunnel from the connect and a second from the restart.
        waitFor("On again") { ShadowVpnBuilder.established == 2 && RadarVpnService.current.value is VpnState.On }
        // The restarted core runs with the option picked since: Iran's ranges go direct.
        assertTrue(ShadowCore.lastConfig().contains("2.144.0.0/14"))
        // Puts the option back, since setUp does not reset it.
        runBlocking { app.session.setIranDirect(false) }
    }

    @Test
    fun startedByTheSystemReconnectsTheLastServer() {
        // When the subscription has more than one server, last() is not the first, so the reported
        // name shows the stored server was used.
        val server = servers().last()
        runBlocking { app.session.setLastServer(server.toJson()) }
        // The system starts an always-on VPN with this action and no server of the app's own, so
        // the service must fall back to the stored one.
        run(Intent(VpnService.SERVICE_INTERFACE))
        waitFor("On") { RadarVpnService.current.value is VpnState.On }
        assertEquals(server.name, (RadarVpnService.current.value as VpnState.On).server)
    }

    /** The phone moves to another network: the service's network watch hears of it. */
    private fun networkChanges() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Keeps only callbacks whose class is RadarVpnService or one of its nested or anonymous
        // classes (their names start with the outer class name).
        fun watches() = shadowOf(cm).networkCallbacks.filter { it.javaClass.name.startsWith(RadarVpnService::class.java.name) }
        // The service starts watching just after it reports On.
        waitFor("the network watch") { watches().isNotEmpty() }
        watches().forEach { it.onAvailable(ShadowNetwork.newInstance(4242)) }
    }

    /**
     * Looks for a panel event with outcome "failed" whose location is the server's plain name.
     */
    private fun failedEvent(server: Server) = panel.events.any {
        it["outcome"]?.jsonPrimitive?.content == "failed" && it["location"]?.jsonPrimitive?.content == server.name
    }

    @Test
    fun anotherNetworkRestartsTheCore() {
        connect(servers().first())
        // Stops the core behind the service's back, so only the network-change handling can bring
        // it back.
        com.quabevex.core.Core.stop()
        networkChanges()
        waitFor("core restarted") { com.quabevex.core.Core.isRunning() && RadarVpnService.current.value is VpnState.On }
        assertTrue((RadarVpnService.current.value as VpnState.On).answering)
    }

    @Test
    fun withTheKillSwitchALostServerBlocksAfterANetworkChange() {
        runBlocking { app.session.setKillSwitch(true) }
        val server = servers().first()
        connect(server)
        // Takes every VPN port of the panel down; the finally block brings them back because the
        // panel is shared by the whole class.
        panel.vpnPorts.indices.forEach { panel.setServerUp(it, false) }
        try {
            networkChanges()
            // The safe cast lets non-Failed states keep the wait going instead of throwing.
            waitFor("blocking") { (RadarVpnService.current.value as? VpnState.Failed)?.blocking == true }
            // The core is stopped but the tunnel stays, so nothing leaks past it.
            assertFalse(com.quabevex.core.Core.isRunning())
            // The notice follows the state, from the service's own thread.
            waitFor("blocking notice") { status()?.text() == app.getString(R.string.vpn_blocking_short) }
            waitFor("event") { failedEvent(server) }
        } finally {
            panel.vpnPorts.indices.forEach { panel.setServerUp(it, true) }
        }
    }

    @Test
    fun aCoreThatFailsOnANewNetworkDropsTheConnectionWithANotice() {
        // With the kill switch off, a failed start on the new network should drop the connection
        // rather than block as in the test above.
        runBlocking { app.session.setKillSwitch(false) }
        val server = servers().first()
        connect(server)
        // While refuse is set, ShadowCore.start throws; reset() clears it in the next setUp.
        ShadowCore.refuse = true
        networkChanges()
        waitFor("dropped") { (RadarVpnService.current.value as? VpnState.Failed)?.kind == Failure.DROPPED }
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Searches every notification, not only id 1, since the dropped notice may be posted under
        // another id.
        waitFor("the dropped notice") {
            nm.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == app.getString(R.string.vpn_dropped_title) }
        }
        waitFor("event") { failedEvent(server) }
    }

    @Test
    fun bootStartsTheLastServerWhenAsked() {
        val server = servers().first()
        runBlocking { app.session.setLastServer(server.toJson()); app.session.setConnectOnBoot(true) }
        // VPN consent was given earlier.
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
        // setPackage limits the broadcast to the app's own receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        val start = nextStart()
        assertEquals(RadarVpnService.ACTION_START, start.action)
        run(start)
        waitFor("On") { RadarVpnService.current.value is VpnState.On }
        assertEquals(server.name, (RadarVpnService.current.value as VpnState.On).server)
    }

    @Test
    fun serverThatDoesNotAnswerFailsAndIsReported() {
        val server = servers().first()
        panel.vpnPorts.indices.forEach { panel.setServerUp(it, false) }
        try {
            RadarVpnService.connect(app, server)
            val service = run(nextStart())
            waitFor("Failed") { RadarVpnService.current.value is VpnState.Failed }
            val failed = RadarVpnService.current.value as VpnState.Failed
            assertEquals(Failure.SERVER, failed.kind)
            // The server name in the message sits between the Unicode directional isolate marks
            // U+2068 and U+2069.
            assertEquals(app.getString(R.string.vpn_no_answer, "\u2068${server.name}\u2069"), failed.message)
            assertFalse(com.quabevex.core.Core.isRunning())
            waitFor("stopSelf") { shadowOf(service.get()).isStoppedBySelf }
            // The connection event reaches the panel, without the isolate marks.
            waitFor("event") { failedEvent(server) }
        } finally {
            panel.vpnPorts.indices.forEach { panel.setServerUp(it, true) }
        }
    }

    @Test
    fun aServerPickedWhileTheLastOneIsStillCheckedStaysUpWhenThatCheckFails() {
        val good = servers().first()
        // A port whose queue is full: a connect to it hangs, so the first server's check runs on.
        val full = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val queued = mutableListOf<Socket>()
        // Connects until one times out after 300 ms (at most 64), at which point the queue is full
        // and later connects hang.
        while (queued.size < 64) {
            val s = Socket()
            try { s.connect(full.localSocketAddress, 300); queued += s } catch (_: SocketTimeoutException) { s.close(); break }
        }
        // Copies the good server's outbound and replaces each panel VPN port with the full port,
        // so the "stalled" server's check hangs.
        val outbound = panel.vpnPorts.fold(good.outbound.toString()) { o, p -> o.replace("\"port\":$p", "\"port\":${full.localPort}") }
        RadarVpnService.connect(app, Server("stalled", Json.parseToJsonElement(outbound).jsonObject))
        val service = run(nextStart())
        // The second pick arrives while the first server's check is still hanging, and goes to the
        // same service instance.
        RadarVpnService.connect(app, good)
        service.withIntent(nextStart()).startCommand(0, 2)
        waitFor("On") { RadarVpnService.current.value is VpnState.On }
        // The port now refuses, so the first check fails.
        queued.forEach { it.close() }; full.close()
        // For 10 seconds after the first check fails, every 50 ms poll must still find On, so its
        // late failure is never allowed to replace the good session.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            assertTrue("state ${RadarVpnService.current.value}", RadarVpnService.current.value is VpnState.On)
            ShadowLooper.idleMainLooper(); Thread.sleep(50)
        }
        assertEquals(good.name, (RadarVpnService.current.value as VpnState.On).server)
        assertTrue(com.quabevex.core.Core.isRunning())
    }

    @Test
    fun tileAndWidgetFollowTheState() {
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ConnectWidget::class.java, R.layout.widget_connect)
        fun widgetText() = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_state).text.toString()
        val tile = Robolectric.buildService(QuickTile::class.java).create().get()
        // onStartListening makes the tile refresh from the current state before its state is read.
        fun tileState(): Int { tile.onStartListening(); return tile.qsTile.state }

        assertEquals(app.getString(R.string.widget_off), widgetText())
        assertEquals(Tile.STATE_INACTIVE, tileState())
        val server = servers().first()
        val service = connect(server)
        // The widget is redrawn just after the state changes.
        waitFor("the widget") { widgetText() == app.getString(R.string.vpn_connected_to, server.name) }
        assertEquals(Tile.STATE_ACTIVE, tileState())
        assertEquals(server.name, tile.qsTile.subtitle)
        // Stops through the same service instance, which brings the widget and tile back to off.
        service.withIntent(Intent(app, RadarVpnService::class.java).setAction(RadarVpnService.ACTION_STOP)).startCommand(0, 2)
        waitFor("the widget off") { widgetText() == app.getString(R.string.widget_off) }
        assertEquals(Tile.STATE_INACTIVE, tileState())
    }

    @Test
    fun subscriptionWorkerRefreshesTheSavedServers() {
        // WorkManager.getInstance throws when WorkManager isn't initialized, so the androidx
        // startup provider is set up once here.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.quabevex.app.androidx-startup")
        }
        val service = runBlocking { app.api.services().first() }
        val request = OneTimeWorkRequestBuilder<SubscriptionWorker>().build()
        val wm = WorkManager.getInstance(app)
        wm.enqueue(request)
        // isFinished is true for succeeded, failed and cancelled work, so the wait ends in any of
        // these cases and the next line checks which.
        waitFor("the worker") { wm.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(request.id).get()!!.state)
        // The cache is a JSON object keyed by service id, whose values are the raw subscription
        // bodies.
        val cache = Json.parseToJsonElement(runBlocking { app.session.serversCache() }!!).jsonObject
        val body = cache[service.id.toString()]!!.jsonPrimitive.content
        // The cached body must parse to the same servers as a fresh fetch.
        assertEquals(servers(), Subscription.parse(body))
    }

    companion object {
        /**
         * One panel serves every test in the class; next gives each test a new phone number.
         */
        private lateinit var panel: Panel
        private var next = 0

        @BeforeClass @JvmStatic
        fun up() {
            panel = Panel.start()
            System.setProperty("quabevex.panel", panel.base)
        }

        @AfterClass @JvmStatic
        fun down() = panel.stop()
    }
}
