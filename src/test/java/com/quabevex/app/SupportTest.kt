package com.quabevex.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.data.store
import com.quabevex.app.ui.UpdateOffer
import com.quabevex.app.update.UpdateState
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.CyclicBarrier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Notifications, tutorials, tickets and the update screen (issues 10 and 12), through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SupportTest : ScreenTest() {
    private val mobile = "09125556677"

    @Before fun setUp() {
        panel.addAccount(mobile, password = "secret1", name = "Sara")
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
    }

    /** From the account tab's tile or row [entry]. */
    private fun open(entry: String) {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("حساب من")
        rule.waitUntil(60_000) { activity().vm.account.value != null }
        tap("حساب من")
        tap(entry)
    }

    /** The panel's own JSON for a ticket, for what the app's Ticket leaves out. */
    private fun rawTicket(id: Long): String {
        val token = runBlocking { app.session.token() }
        val req = Request.Builder().url("${panel.base}/api/app/v1/tickets/$id").header("Authorization", "Bearer $token").build()
        return OkHttpClient().newCall(req).execute().use { it.body!!.string() }
    }

    /**
     * The compose test rule resumes screen coroutines on whichever worker thread finished the
     * request, where a device resumes them on the main thread; a toast there needs a looper. Each
     * IO worker gets one here.
     */
    private fun loopersOnWorkers() = runBlocking {
        val all = CyclicBarrier(64)
        List(64) { launch(Dispatchers.IO) { if (Looper.myLooper() == null) Looper.prepare(); all.await() } }.joinAll()
    }

    /** Answers the photo picker the screen just opened with one image. */
    private fun pickPhoto() {
        val uri = Uri.parse("content://media/external/images/media/7")
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArray(2048) { it.toByte() }.inputStream())
        val shadow = shadowOf(activity())
        val started = shadow.nextStartedActivityForResult
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitForIdle()
    }

    @Test fun notificationsAndNewsAreReadAndTheUnreadDotClears() {
        panel.notify(mobile, "سرور تازه", "سرور آلمان اضافه شد.")
        open("اطلاعیه‌ها")
        waitFor("سرور آلمان اضافه شد.", substring = true)
        // Opening the messages marks them read; the account refresh clears the count behind the dot.
        rule.waitUntil(60_000) { activity().vm.account.value?.unreadNotifications == 0 }
        assertTrue(runBlocking { app.api.notifications() }.all { it.read })
        tap("اخبار")
        waitFor("تخفیف ویژه")
        rule.waitUntil(60_000) { runBlocking { app.api.news() }.all { it.read } }
    }

    @Test fun tutorialsAreListedByCategory() {
        open("آموزش‌ها")
        waitFor("ویندوز و مک")
        tap("اتصال با برنامه")
        waitFor("افزودن لینک اشتراک")
    }

    @Test fun newTicketSuggestsFaqsAndGoesOutWithDepartmentAndReport() {
        open("پشتیبانی")
        tap("تیکت تازه")
        waitFor("مالی و پرداخت")
        field(0).performTextInput("قطعی")
        field(1).performTextInput("چرا وصل نمی‌شوم به سرور؟")
        // While typing, the matching FAQ is offered, and it opens in place.
        waitFor("شاید جوابتان این\u200cجا باشد")
        tap("چرا وصل نمی‌شوم؟")
        waitFor("اول اینترنت گوشی را بررسی کنید", substring = true)
        tap("مالی و پرداخت")
        tap("ارسال تیکت")
        // Back on the list, with the new ticket on it (the form's subject field reads the same).
        gone("ارسال تیکت")
        waitFor("قطعی")
        val ticket = runBlocking { app.api.tickets() }.first { it.subject == "قطعی" }
        assertEquals("قطعی", ticket.subject)
        assertTrue(rawTicket(ticket.id).contains("\"department_id\":2"))
    }

    @Test fun ticketChatRepliesWithAPhotoClosesAndRates() {
        loopersOnWorkers()
        val id = runBlocking { app.api.openTicket("کندی", "سرعت کم است", 1, null, emptyList(), null) }.id
        panel.supportReply(id, "لطفاً لوکیشن دیگری را امتحان کنید.")
        open("پشتیبانی")
        waitFor("پاسخ داده شده", substring = true)
        tap("کندی")
        waitFor("لطفاً لوکیشن دیگری را امتحان کنید.")
        tap("پیوست عکس")
        pickPhoto()
        waitFor("۱ عکس")
        field(0).performTextInput("امتحان کردم، درست شد.")
        tap("ارسال پاسخ")
        waitFor("امتحان کردم، درست شد.")
        // The panel has the reply with its photo once the upload is through.
        rule.waitUntil(60_000) { runBlocking { app.api.ticket(id) }.replies.last().attachments.size == 1 }
        // The sent photo is not offered again.
        waitFor("پیوست عکس")
        tap("بستن تیکت")
        waitFor("این تیکت بسته شده است", substring = true)
        tap("★★★★")
        rule.waitUntil(60_000) { runBlocking { app.api.ticket(id) }.rating == 4 }
    }

    @Test fun updateScreenChecksByHand() {
        open("به‌روزرسانی برنامه")
        waitFor("نسخه\u200cی نصب\u200cشده:", substring = true)
        // The stand-in's start file can't carry the real panel's signature, so a check by hand finds
        // no fresh start file: the app counts itself offline and says to try again.
        // The check's steps come back to the main thread, so its looper's clock is let run while waiting.
        waitMain { activity().vm.offline.value }
        waitFor(activity().vm.internet.value.retry)
        tap("بررسی به\u200cروزرسانی")
        waitFor(activity().vm.internet.value.retry)
        assertEquals(null, activity().vm.update.value)
    }

    /** A build file served on this machine at /app.apk; any other path answers 404. */
    private fun serve(body: ByteArray): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val ok = ex.requestURI.path == "/app.apk"
            ex.sendResponseHeaders(if (ok) 200 else 404, if (ok) body.size.toLong() else -1)
            if (ok) ex.responseBody.write(body)
            ex.close()
        }
        start()
    }

    /** The update screen with an offer built here (the stand-in can't sign one). */
    private fun offer(sha256: String, size: Long, vararg urls: String) {
        open("به‌روزرسانی برنامه")
        waitFor("بررسی به\u200cروزرسانی")
        activity().vm.update.value = UpdateOffer("1.3.0", 33, "رفع اشکال", size, sha256, urls.toList(), false)
        waitFor("دانلود و نصب", substring = true)
    }

    @Test fun anOfferedBuildDownloadsFromTheSourcesInTurnAndInstalls() {
        val apk = ByteArray(300_000) { (it * 7).toByte() }
        val server = serve(apk)
        val base = "http://127.0.0.1:${server.address.port}"
        val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
        val seen = mutableListOf<UpdateState>()
        try {
            // The first source answers 404, so the file comes from the second.
            offer(sha, apk.size.toLong(), "$base/gone", "$base/app.apk")
            GlobalScope.launch(Dispatchers.Unconfined) { activity().vm.updater.state.collect { synchronized(seen) { seen += it } } }
            tap("دانلود و نصب", substring = true)
            waitFor("دانلود و بررسی شد", substring = true)
            assertTrue(synchronized(seen) { seen.any { it is UpdateState.Downloading && it.done in 1 until it.total } })
            val file = (activity().vm.updater.state.value as UpdateState.Ready).file
            assertTrue(file.readBytes().contentEquals(apk))
            // Without leave to install, the screen sends the user to the system setting first.
            tap("رفتن به تنظیمات")
            val settings = shadowOf(activity()).nextStartedActivityForResult
            assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            shadowOf(activity()).receiveResult(settings.intent, Activity.RESULT_OK, Intent())
            tap("نصب نسخه", substring = true)
            val install = shadowOf(activity()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            assertEquals("com.quabevex.app.files", install.data!!.authority)
            assertTrue(install.data!!.path!!.endsWith("/app-33.apk"))
        } finally { server.stop(0) }
    }

    @Test fun aFileWithTheWrongHashEndsFailedAndIsThrownAway() {
        val apk = ByteArray(50_000) { it.toByte() }
        val server = serve(apk)
        try {
            offer("00".repeat(32), apk.size.toLong(), "http://127.0.0.1:${server.address.port}/app.apk")
            tap("دانلود و نصب", substring = true)
            waitFor("فایل دانلودشده سالم نبود؛ دوباره امتحان کنید.")
            assertTrue(activity().vm.updater.state.value is UpdateState.Failed)
            waitFor("دوباره امتحان کنید")
            assertTrue(java.io.File(app.cacheDir, "updates").listFiles().orEmpty().none { it.name.endsWith(".part") })
        } finally { server.stop(0) }
    }
}
