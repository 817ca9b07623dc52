/*
 * Drives the view model, the WorkManager workers, the reminder scheduler, the site-trouble log and
 * the crash handler against one shared test panel, and checks what reaches the panel, the session
 * store and the notification shade. Before each test, platform(app) initialises WorkManager,
 * reports a validated network and signs out, so every test starts with no token. signedInVm adds
 * an account and signs a fresh view model in by password. Each wait goes through until, which
 * keeps running the main looper. Every view model built is recorded so that its scope is cancelled
 * after the test and the queued main-thread work is drained.
 */
package com.quabevex.app

import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quabevex.app.data.PanelException
import com.quabevex.app.data.SiteTrouble
import com.quabevex.app.ui.AppViewModel
import com.quabevex.app.ui.Screen
import com.quabevex.app.work.ExpiryWorker
import com.quabevex.app.work.NoticeWorker
import com.quabevex.app.work.Reminders
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Sign-in, notices, reminders, trouble and crash reports against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class PanelJobsTest {
    /**
     * JUnit builds a new instance for each test, so this getter runs once per test and points the
     * app's panel setting at the shared panel before anything connects.
     */
    private val panel = TestPanel.panel
    private lateinit var app: RadarApp

    /**
     * Every view model a test creates, kept so clearViewModels can cancel each scope.
     */
    private val vms = mutableListOf<AppViewModel>()

    @Before fun setUp() { app = ApplicationProvider.getApplicationContext(); platform(app) }

    // As when their screen closes: a store edit left waiting for the main thread, which Robolectric
    // empties after each test, would hold the store.
    @After fun clearViewModels() {
        vms.forEach { it.viewModelScope.cancel() }
        // Twenty rounds of idling plus 50 ms sleeps give about a second for work posted by the
        // cancelled scopes to finish.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
    }

    /**
     * Each test passes its own mobile number, so accounts on the shared panel don't meet. The
     * Mobile screen appears first because platform left no token, and Home with servicesKnown
     * means the first load has finished.
     */
    private fun signedInVm(mobile: String): AppViewModel {
        panel.addAccount(mobile, password = "secret-1", name = "تست")
        val vm = AppViewModel(app).also { vms += it }
        until { vm.screen.value is Screen.Mobile }
        vm.passwordLogin(mobile, "secret-1")
        until { vm.screen.value == Screen.Home && vm.servicesKnown.value }
        return vm
    }

    @Test
    fun signInBySmsCodeRefusesAWrongCode() {
        val vm = AppViewModel(app).also { vms += it }
        until { vm.screen.value is Screen.Mobile }
        vm.sendCode("09120000001")
        until { vm.screen.value is Screen.Code }
        val code = panel.lastCode("09120000001")!!
        // A five-digit code that differs from the real one: "11111" when the real code is "00000",
        // otherwise "00000".
        vm.verify(if (code == "00000") "11111" else "00000", "تازه", null)
        until { (vm.screen.value as? Screen.Code)?.error != null }
        // A refused code must leave the session without a token.
        assertNull(runBlocking { app.session.token() })
        vm.verify(code, "تازه", null)
        until { vm.screen.value == Screen.Home }
        assertNotNull(runBlocking { app.session.token() })
    }

    @Test
    fun passwordSignInAndLogout() {
        val vm = signedInVm("09120000002")
        assertEquals("09120000002", vm.account.value?.mobile)
        vm.logout()
        until { vm.screen.value is Screen.Mobile }
        runBlocking {
            assertNull(app.session.token())
            assertNull(app.session.servicesCache())
        }
        // The panel no longer knows the old token.
        val e = runCatching { runBlocking { app.api.me() } }.exceptionOrNull()
        assertTrue(e is PanelException)
    }

    @Test
    fun noticePollingIsScheduledOnSignIn() {
        signedInVm("09120000003")
        // Signing in starts the hourly notice poll and the subscription refresh, both on a network.
        for (name in listOf("notices", "subscriptions")) {
            // single() also checks that each name has exactly one unique work entry.
            val info = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
            assertFalse(info.state.isFinished)
            assertEquals(androidx.work.NetworkType.CONNECTED, info.constraints.requiredNetworkType)
        }
    }

    @Test
    fun theNoticeWorkerShowsUnreadNotices() {
        signedInVm("09120000006")
        panel.notify("09120000006", "خبر", "سرویس‌ها به‌روز شد")
        val request = OneTimeWorkRequestBuilder<NoticeWorker>().build()
        val wm = WorkManager.getInstance(app)
        wm.enqueue(request)
        // The worker runs on WorkManager's own threads, so the wait is longer than the default 15
        // s.
        until(60_000) { wm.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        assertEquals(WorkInfo.State.SUCCEEDED, wm.getWorkInfoById(request.id).get()!!.state)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(shown.any { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("سرویس‌ها به‌روز شد") })
    }

    @Test
    fun unreadNoticesPastThreeComeInTheNextRun() {
        signedInVm("09120000007")
        // created_at is kept to the millisecond, and a later run asks only for newer notices.
        (1..5).forEach { panel.notify("09120000007", "خبر", "اطلاعیه\u200cی $it"); Thread.sleep(5) }
        val wm = WorkManager.getInstance(app)
        repeat(2) {
            val request = OneTimeWorkRequestBuilder<NoticeWorker>().build()
            wm.enqueue(request)
            until(60_000) { wm.getWorkInfoById(request.id).get()?.state?.isFinished == true }
        }
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }.filter { "اطلاعیه\u200cی" in it }
        // Each notification's text is the title, a newline, then the body. Over the two runs all
        // five notices must appear, and the set ignores order.
        assertEquals((1..5).map { "خبر\nاطلاعیه\u200cی $it" }.toSet(), shown.toSet())
    }

    @Test
    fun expiryReminderIsScheduledOnlyForActiveServicesWithoutAutoRenew() {
        val vm = signedInVm("09120000004")
        panel.giveService("09120000004")
        vm.refresh()
        until { vm.services.value.isNotEmpty() }
        val s = vm.services.value.first()
        // loadAll schedules the reminder right after the list arrives.
        until { WorkManager.getInstance(app).getWorkInfosForUniqueWork("expiry-${s.id}").get().singleOrNull()?.state == WorkInfo.State.ENQUEUED }
        // With autoRenew now true, scheduling again cancels the unique work that loadAll queued.
        Reminders.schedule(app, listOf(s.copy(autoRenew = true)))
        val after = WorkManager.getInstance(app).getWorkInfosForUniqueWork("expiry-${s.id}").get()
        assertEquals(WorkInfo.State.CANCELLED, after.single().state)
        // When it fires, the reminder names the service.
        val fire = OneTimeWorkRequestBuilder<ExpiryWorker>().setInputData(androidx.work.workDataOf("id" to s.id, "title" to s.title)).build()
        WorkManager.getInstance(app).enqueue(fire)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification id is the service id plus 10,000; service 7, for example, posts as
        // 10007.
        until(60_000) { nm.getNotification(s.id.toInt() + 10_000)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.contains(s.title) == true }
    }

    @Test
    fun siteTroubleIsReportedAsAnEvent() = runBlocking {
        SiteTrouble.note(app, "/services", listOf("timeout"), false)
        SiteTrouble.flush(app)
        // The flushed note reaches the panel as an event whose outcome names panel_down.
        assertTrue(panel.events.any { it["outcome"].toString().contains("panel_down") })
    }

    @Test
    fun aRecordedCrashIsUploadedOnceThePanelAnswers() {
        // A thread that dies of an uncaught exception goes through the handler CrashReporter installed.
        Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        signedInVm("09120000005")
        until { panel.crashes.any { it.toString().contains("boom") } }
    }
}
