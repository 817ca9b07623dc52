package com.quabevex.app

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.quabevex.app.ui.AppViewModel
import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.VpnState
import com.quabevex.stubs.panel.Panel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.Lifecycle
import com.quabevex.app.ui.Internet
import com.quabevex.app.ui.UpdateOffer
import org.junit.After
import org.junit.AfterClass
import org.robolectric.android.controller.ServiceController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService

/** The connect tab and the screens it opens, through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectTabTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<RadarApp>()

    companion object {
        private const val MOBILE = "09120000001"
        private lateinit var panel: Panel
        private var serviceId = 0L

        @BeforeClass @JvmStatic fun startPanel() {
            panel = Panel.start()
            System.setProperty("quabevex.panel", panel.base)
            panel.addAccount(MOBILE, password = "secret1")
            serviceId = panel.giveService(MOBILE)
        }

        @AfterClass @JvmStatic fun stopPanel() {
            panel.stop()
            System.clearProperty("quabevex.panel")
        }
    }

    @Before fun signIn() {
        // Other test classes point the app at panels of their own.
        System.setProperty("quabevex.panel", panel.base)
        com.quabevex.stubs.host.ShadowCore.reset(); com.quabevex.stubs.host.ShadowVpnBuilder.reset()
        // Robolectric runs no androidx.startup provider, so WorkManager is set up here.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        runBlocking { app.api.signInWithPassword(MOBILE, "secret1") }
        RadarVpnService.state.value = VpnState.Off
        // The user granted VPN consent earlier.
        ShadowVpnService.setPrepareResult(null)
        // The phone's network reaches the internet.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Waits for [ok] while the main looper's clock moves on, as a device's does: work the app posts
     * to the main thread with a delay runs.
     */
    private fun waitMain(ms: Long = 30_000, ok: () -> Boolean) =
        compose.waitUntil(ms) { Thread.sleep(90); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); ok() }

    private fun waitText(text: String, ms: Long = 20_000) =
        waitMain(ms) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private var service: ServiceController<RadarVpnService>? = null

    // Runs the service the app asked to start, as the system would: one instance takes every command.
    private fun runStartedService() {
        val intent: Intent = shadowOf(app).nextStartedService ?: return
        service = (service?.withIntent(intent) ?: Robolectric.buildService(RadarVpnService::class.java, intent).create()).startCommand(0, 1)
    }

    // A session left running would go on into the next test.
    @After fun stopService() {
        service?.withIntent(Intent(app, RadarVpnService::class.java).setAction(RadarVpnService.ACTION_STOP))?.startCommand(0, 2)?.destroy()
        clearStore(app, keep = true)
    }

    private fun ActivityScenario<MainActivity>.vm(): AppViewModel {
        lateinit var vm: AppViewModel
        onActivity { vm = it.vm }
        return vm
    }

    private fun connect() {
        waitText("برای اتصال، روی دکمه بزنید")
        compose.onNodeWithContentDescription("اتصال").performClick()
        compose.waitUntil(60_000) { runStartedService(); RadarVpnService.current.value is VpnState.On }
        waitText("وصل هستید", 30_000)
    }

    @Test
    fun bigButtonConnectsAndDisconnects() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect()
            // The fastest of the subscription's servers is the one connected to.
            val on = RadarVpnService.current.value as VpnState.On
            assertTrue(it.vm().servers.value.any { s -> s.name == on.server })
            compose.onNodeWithContentDescription("قطع اتصال").performClick()
            compose.waitUntil(10_000) { runStartedService(); RadarVpnService.current.value is VpnState.Off }
            waitText("متصل نیستید", 30_000)
        }
    }

    @Test
    fun dataIsLoadedOnStart() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val vm = it.vm()
            // On start the account, services and the selected service's servers are loaded, and
            // the servers are kept for the next start.
            waitText("برای اتصال، روی دکمه بزنید")
            assertEquals(serviceId, vm.selected.value!!.id)
            assertEquals(4, vm.servers.value.size)
            assertTrue(runBlocking { vm.session.serversCache() }!!.contains(serviceId.toString()))
        }
    }

    @Test
    fun comingBackAfterHalfAMinuteRefreshesTheData() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val vm = it.vm()
            waitText("برای اتصال، روی دکمه بزنید")
            // The refresh on start has brought the panel's figures.
            waitMain { !vm.busy.value && vm.services.value.singleOrNull()?.traffic == runBlocking { app.api.services() }.single().traffic }
            val used = vm.services.value.single().traffic.usedBytes
            // Traffic is used while the app is in the background.
            it.moveToState(Lifecycle.State.CREATED)
            panel.addUsage(serviceId, 1_000_000)
            // Back within 30 s, the app keeps what it has.
            it.moveToState(Lifecycle.State.RESUMED)
            repeat(30) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(100) }
            assertEquals(used, vm.services.value.single().traffic.usedBytes)
            it.moveToState(Lifecycle.State.CREATED)
            Thread.sleep(31_000)
            it.moveToState(Lifecycle.State.RESUMED)
            waitMain { vm.services.value.single().traffic.usedBytes > used }
        }
    }

    @Test
    fun updateBannerAndOfflineNotice() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val vm = it.vm()
            waitText("برای اتصال، روی دکمه بزنید")
            // An offer (built here: the stand-in can't sign one) shows as a banner that opens the update screen.
            vm.update.value = UpdateOffer("1.3.0", 33, null, 0, null, listOf("${panel.base}/app.apk"), false)
            compose.waitUntil(20_000) { compose.onAllNodesWithText("آمد؛ برای دیدن تغییرها و نصب بزنید.", substring = true).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("آمد؛ برای دیدن تغییرها و نصب بزنید.", substring = true).performClick()
            waitText("دانلود و نصب")
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            waitText("برای اتصال، روی دکمه بزنید")
            // The panel stops answering while the phone's internet works: the tab says the site is down.
            fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
            val cm = app.getSystemService(ConnectivityManager::class.java)
            fun watch() = shadowOf(cm).networkCallbacks.filter { c -> c.javaClass.name.startsWith(AppViewModel::class.java.name) }
            val online = cm.getNetworkCapabilities(cm.activeNetwork)
            panel.failNext(1_000)
            try {
                vm.refresh()
                waitMain(40_000) { shows(Internet.Works.notice) }
                // The phone loses its network: looked at again, the notice says so.
                shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
                watch().forEach { c -> c.onLost(cm.activeNetwork!!) }
                waitMain { shows(Internet.Off.notice) }
                // It comes back with the panel still silent: the app looks again and stays offline.
                shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
                watch().forEach { c -> c.onAvailable(cm.activeNetwork!!) }
                waitMain { shows(Internet.Works.notice) }
            } finally { panel.failNext(0) }
        }
    }

    @Test
    fun locationsListPingsFavouritesAndChoice() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val vm = it.vm()
            waitText("برای اتصال، روی دکمه بزنید")
            compose.onNodeWithText("لوکیشن").performClick()
            // Opening the list measures every server through the core.
            compose.waitUntil(60_000) { vm.delays.value.size == 4 && vm.delays.value.values.all { ms -> ms > 0 } }
            // A star marks a favourite, which is stored in the session.
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("افزودن به محبوب\u200cها").fetchSemanticsNodes().size == 4 }
            compose.onAllNodesWithContentDescription("افزودن به محبوب\u200cها")[0].performClick()
            waitMain { runBlocking { vm.session.favorites.first() }.isNotEmpty() }
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("محبوب؛ برای برداشتن بزنید").fetchSemanticsNodes().size == 1 }
            // Picking Finland goes back to the tab, which shows it as the chosen location.
            compose.onNodeWithText("فنلاند").performClick()
            compose.waitUntil(30_000) { vm.chosen.value?.name == "🇫🇮 فنلاند" }
            waitText("برای اتصال، روی دکمه بزنید")
            compose.onNodeWithText("فنلاند").assertExists()
            // Back in the list, the automatic entry clears the choice.
            compose.onNodeWithText("لوکیشن").performClick()
            waitText("خودکار")
            compose.onNodeWithText("خودکار").performClick()
            compose.waitUntil(30_000) { vm.chosen.value == null }
            waitText("خودکار، سریع‌ترین")
        }
    }

    @Test
    fun speedTestMeasuresPingAndSpeedThroughTheCore() {
        ActivityScenario.launch(MainActivity::class.java).use {
            connect()
            compose.onNodeWithText("سرعت").performClick()
            waitText("شروع تست سرعت")
            compose.onNodeWithText("شروع تست سرعت").performClick()
            // The dashes of the speed figure and the ping card give way to measured values.
            compose.waitUntil(30_000) {
                compose.onAllNodesWithText("شروع تست سرعت").fetchSemanticsNodes().isNotEmpty() &&
                    compose.onAllNodesWithText("—").fetchSemanticsNodes().isEmpty()
            }
            assertTrue(compose.onAllNodesWithText(" ms", substring = true).fetchSemanticsNodes().isNotEmpty())
        }
    }

    @Test
    fun troubleshootingFindsSilentServersAndOffersAReport() {
        (0..3).forEach { i -> panel.setServerUp(i, false) }
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                waitText("برای اتصال، روی دکمه بزنید")
                compose.onNodeWithContentDescription("اتصال").performClick()
                // No server answers, so the tab shows the failure with its troubleshooting button.
                waitText("هیچ لوکیشنی جواب نداد")
                compose.onNodeWithText("عیب‌یابی").performClick()
                // The locations step finds none answering (the first finding shown depends on the earlier steps).
                try { waitText("هیچ‌کدام از ۴ لوکیشن جواب نداد", 90_000) } catch (e: Throwable) {
                    System.err.println("DIAG tree: " + compose.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).printToString(30))
                    Thread.getAllStackTraces().forEach { (t, st) -> System.err.println("DIAG thread " + t.name + " " + t.state + "\n  " + st.take(25).joinToString("\n  ")) }
                    throw e
                }
                waitMain { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("ارسال برای پشتیبانی")) }.isSuccess }
                compose.onNodeWithText("ارسال برای پشتیبانی").performClick()
                waitText("گزارش اختلال")
            }
        } finally {
            (0..3).forEach { i -> panel.setServerUp(i, true) }
        }
    }
}
