package com.quabevex.app

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.data.store
import com.quabevex.app.ui.bytesFa
import com.quabevex.app.ui.fa
import com.quabevex.app.ui.toman
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The services tab, service detail, renew, usage and problem report (issue 7), through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ServicesTest : ScreenTest() {
    private val mobile = "09127778899"

    @Before fun setUp() {
        panel.addAccount(mobile, password = "secret1", name = "Sara", wallet = 1_000_000)
    }

    /** A button (not the tab of the same name) with [text]; [idle] runs the frames its tap starts. */
    private fun button(text: String, index: Int = 0, idle: Boolean = true) {
        val m = hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        rule.waitUntil(60_000) { rule.onAllNodes(m).fetchSemanticsNodes().size > index }
        rule.onAllNodes(m)[index].performClick()
        if (idle) rule.waitForIdle()
    }

    private fun service(id: Long) = runBlocking { app.api.service(id) }

    /** Signed in with the given services, on the services tab. */
    private fun servicesTab() {
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.waitUntil(60_000) { activity().vm.services.value.isNotEmpty() }
        tap("سرویس\u200cها")
        waitFor("سرویس\u200cهای من")
    }

    /** The detail screen of the only service. */
    private fun detail(): Long {
        val id = panel.giveService(mobile)
        servicesTab()
        button("جزئیات")
        waitFor("جزئیات سرویس")
        return id
    }

    @Test fun servicesTabShowsTheCardsAndConnectsWithTheChosenOne() {
        val first = panel.giveService(mobile, 2)
        val second = panel.giveService(mobile, 1)
        val old = panel.giveService(mobile, 3).also { panel.expire(it) }
        servicesTab()
        listOf(first, second, old).forEach { waitFor(service(it).title) }
        waitFor("منقضی")
        waitFor("${fa(30)} روز مانده", substring = true)
        // The expired service offers no connect, so the second button belongs to the second card.
        button("اتصال", 1)
        rule.waitUntil(60_000) { activity().vm.selected.value?.id == second }
        waitFor("برای اتصال، روی دکمه بزنید")
    }

    // A text field in a dialog never idles on Robolectric wider than 320dp (robolectric#8460).
    @Config(qualifiers = "w320dp-h2400dp")
    @Test fun labelIsSavedAndABlankOneClearsIt() {
        val id = detail()
        tap("نام دلخواه")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("گوشی مادر")
        tap("ذخیره")
        waitFor("ذخیره شد.")
        assertEquals("گوشی مادر", service(id).label)
        waitFor("گوشی مادر")
        tap("نام دلخواه")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("  ")
        tap("ذخیره")
        waitFor("ندارد")
        assertEquals(null, service(id).label)
    }

    @Test fun autoRenewIsSwitchedOnThePanel() {
        val id = detail()
        assertFalse(service(id).autoRenew)
        tap("تمدید خودکار از کیف پول")
        rule.waitUntil(60_000) { service(id).autoRenew }
        tap("تمدید خودکار از کیف پول")
        rule.waitUntil(60_000) { !service(id).autoRenew }
    }

    @Test fun lockAsksFirstAndUnlockIsImmediate() {
        val id = detail()
        tap("قفل سرویس")
        tap("انصراف")
        assertFalse(service(id).locked)
        tap("قفل سرویس")
        // The dialog's confirm button is the second "قفل سرویس" on screen.
        tap("قفل سرویس", index = 1)
        rule.waitUntil(60_000) { service(id).locked }
        // Locking leaves the detail screen; back on the tab, the detail offers the unlock.
        waitFor("سرویس\u200cهای من")
        button("جزئیات")
        tap("باز کردن قفل")
        waitFor("قفل سرویس باز شد.")
        assertFalse(service(id).locked)
    }

    @Test fun revokeAsksFirstThenMakesANewLink() {
        val id = detail()
        val before = service(id).subscriptionUrl!!
        tap("ساخت لینک اشتراک جدید")
        tap("انصراف")
        assertEquals(before, service(id).subscriptionUrl)
        tap("ساخت لینک اشتراک جدید")
        tap("ساخت لینک جدید")
        waitFor("لینک تازه ساخته شد.")
        val after = service(id).subscriptionUrl!!
        assertNotEquals(before, after)
        waitFor(after, substring = true)
    }

    @Test fun linkIsCopiedSharedAndShownAsQr() {
        val id = detail()
        val url = service(id).subscriptionUrl!!
        button("کپی")
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(url, clip)
        button("کد QR")
        rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("کد QR").fetchSemanticsNodes().isNotEmpty() }
        waitFor("بستن QR")
        button("ارسال")
        val chooser = shadowOf(activity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun renewalPlanLeadsToCheckoutThatRenewsTheService() {
        val id = detail()
        val before = service(id)
        val daysBefore = before.daysLeft!!
        val left = before.traffic.remainingBytes!!
        val balance = runBlocking { app.api.wallet() }.balance
        val plan = runBlocking { app.api.renewals(id) }.first.first { it.id == 1L }
        button("تمدید سرویس")
        tap(plan.name)
        // The pay button works once the payment methods are in; the wallet covers it. The panel
        // asks for the terms first, and the screen then offers them. A renewal renews one unit.
        waitFor("کیف پول")
        assertTrue(rule.onAllNodesWithText("تعداد").fetchSemanticsNodes().isEmpty())
        val pay = hasText("پرداخت ${toman(plan.price!!)}") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        rule.onAllNodes(pay)[0].performClick()
        waitFor("قوانین و شرایط استفاده را می\u200cپذیرم.")
        rule.onNode(isToggleable()).performClick()
        rule.onAllNodes(pay)[0].performClick()
        waitFor("انجام شد")
        val renewed = service(id)
        assertEquals(plan.id, renewed.product?.id)
        assertTrue(renewed.daysLeft!! >= daysBefore + 29)
        // What was left of the traffic is added to the new plan's, and the payment is what was shown.
        assertEquals(plan.trafficBytes + left, renewed.traffic.limitBytes)
        assertEquals(balance - plan.price!!, runBlocking { app.api.wallet() }.balance)
    }

    @Test fun usageShowsSevenThenThirtyDays() {
        val id = detail()
        tap("نمودار مصرف روزانه")
        rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("نمودار مصرف ${fa(7)} روز گذشته").fetchSemanticsNodes().isNotEmpty() }
        val week = runBlocking { app.api.usage(id, 7) }
        waitFor(bytesFa(week.totalBytes))
        tap("${fa(30)} روز")
        rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("نمودار مصرف ${fa(30)} روز گذشته").fetchSemanticsNodes().isNotEmpty() }
        val month = runBlocking { app.api.usage(id, 30) }
        assertNotEquals(week.totalBytes, month.totalBytes)
        waitFor(bytesFa(month.totalBytes))
    }

    @Test fun reportGoesOutAsMultipartWithChipNoteAndDiagnostics() {
        val id = detail()
        tap("گزارش اختلال")
        tap("قطع و وصل")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("شب‌ها کند می‌شود")
        // Sending waits for the probed diagnostics.
        button("ارسال گزارش", idle = false)
        // The test's effect dispatcher leaves the send on the thread its call ended on, which then
        // moves to the ticket; no frame runs here meanwhile, so the two never touch the graph at once.
        val until = System.currentTimeMillis() + 60_000
        while (panel.reports.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        Thread.sleep(500)
        val r = panel.reports.single()
        assertEquals(id.toString(), r["service_id"].toString())
        assertEquals("\"drops\"", r["issue"].toString())
        assertEquals("\"شب‌ها کند می‌شود\"", r["details"].toString())
        val diag = r["diagnostics"] as kotlinx.serialization.json.JsonObject
        assertEquals("\"1.2.14\"", diag["app_version"].toString())
        assertTrue(diag["protocol"].toString().startsWith("\"Xray"))
        assertTrue(diag.containsKey("network") && diag.containsKey("failure"))
        // The ticket the panel opened for it shows next.
        waitFor("گزارش مشکل", substring = true)
    }
}
