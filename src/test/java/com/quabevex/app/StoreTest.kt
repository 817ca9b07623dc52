package com.quabevex.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.data.store
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The store tab, checkout, renewal and the payment result (issue 8), through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class StoreTest : ScreenTest() {
    private val mobile = "09127778899"
    private val plan1 = "یک\u200cماهه ۳۰ گیگ"

    /** Signed in with [wallet] toman, the app started (by [intent] if given) and the account loaded. */
    private fun start(wallet: Long, intent: Intent? = null) {
        panel.addAccount(mobile, password = "secret1", name = "Sara", wallet = wallet)
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
        scenario = if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
        if (intent == null) waitFor("حساب من")
        rule.waitUntil(60_000) { activity().vm.account.value != null }
    }

    /** Pays: the panel first asks for the terms, which are then accepted; the gateway link opens and the result page shows. */
    private fun payThroughGateway(button: String): Long {
        tap("درگاه پرداخت اینترنتی")
        tap(button)
        waitFor("برای ادامه باید قوانین و شرایط استفاده را بپذیرید.")
        waitFor("قوانین و شرایط استفاده را می\u200cپذیرم.")
        assertNull(panel.lastPayment(mobile))
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox)).performClick()
        tap(button)
        waitFor("در انتظار نتیجه\u200cی بانک")
        val id = panel.lastPayment(mobile)!!
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()
        assertEquals(listOf("${panel.base}/pay/$id"), opened.map { it.dataString })
        return id
    }

    /** The store tab with its economy category open and [plan1] listed. */
    private fun economyPlans() {
        tap("فروشگاه")
        tap("اقتصادی")
        rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("$plan1، ۱۵۰٬۰۰۰ تومان").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun storeListsPlansByCategoryShowsTheWalletAndClaimsTheTrial() {
        start(wallet = 100_000)
        tap("فروشگاه")
        waitFor("کیف پول: ۱۰۰٬۰۰۰ تومان")
        // Plans show under their category once it is opened.
        waitFor("اقتصادی")
        assertTrue(rule.onAllNodesWithContentDescription("$plan1، ۱۵۰٬۰۰۰ تومان").fetchSemanticsNodes().isEmpty())
        tap("اقتصادی")
        rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("$plan1، ۱۵۰٬۰۰۰ تومان").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("سه\u200cماهه ۲۰۰ گیگ، ۶۵۰٬۰۰۰ تومان").assertExists()
        assertTrue(rule.onAllNodesWithContentDescription("یک\u200cماهه نامحدود، ۳۹۰٬۰۰۰ تومان").fetchSemanticsNodes().isEmpty())
        tap("نامحدود")
        rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("یک\u200cماهه نامحدود، ۳۹۰٬۰۰۰ تومان").fetchSemanticsNodes().isNotEmpty() }
        // The trial offer is claimed once: the panel makes a trial service and the offer goes.
        waitFor("سرویس تست یک\u200cروزه")
        tap("دریافت اکانت تست")
        waitFor("سرویس تست یک\u200cروزه فعال شد.")
        gone("دریافت اکانت تست")
        val services = runBlocking { app.api.services() }
        assertEquals(1, services.size)
        assertTrue(services[0].trial)
    }

    @Test fun checkoutRepricesAndPlacesAnOrderPaidThroughTheGateway() {
        start(wallet = 100_000)
        economyPlans()
        // A first pick is changed for another before going on.
        rule.onNodeWithContentDescription("سه\u200cماهه ۲۰۰ گیگ، ۶۵۰٬۰۰۰ تومان").performClick()
        waitFor("۳ ماهه، ۲۰۰ گیگ")
        rule.onNodeWithContentDescription("$plan1، ۱۵۰٬۰۰۰ تومان").performClick()
        waitFor("۱ ماهه، ۳۰ گیگ")
        tap("ادامه\u200cی خرید")
        waitFor("تکمیل خرید")
        // Two of them, repriced by the panel, then ten percent off with a code.
        waitFor("درگاه پرداخت اینترنتی")
        tap("+")
        waitFor("۳۰۰٬۰۰۰ تومان")
        // No code, nothing to apply.
        rule.onNode(hasClickAction() and hasText("اعمال")).assertIsNotEnabled()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("OFF10")
        tap("اعمال")
        waitFor("تخفیف اعمال شد.", substring = true)
        waitFor("−۳۰٬۰۰۰ تومان")
        // The wallet can't pay it all: the gateway is chosen and the wallet pays its part.
        waitFor("موجودی ۱۰۰٬۰۰۰ تومان، کافی نیست")
        waitFor("پرداخت بخشی از کیف پول")
        val id = payThroughGateway("پرداخت ۱۷۰٬۰۰۰ تومان")
        val pending = runBlocking { app.api.payment(id) }
        assertEquals(170_000L, pending.payment.amount)
        assertEquals(100_000L, pending.payment.walletAmount)
        assertEquals(270_000L, pending.payment.order!!.total)
        // The bank settles it; the page polls until it reads paid.
        panel.markPaid(id)
        waitFor("پرداخت انجام شد")
        val services = runBlocking { app.api.services() }
        assertEquals(listOf(1L, 1L), services.map { it.product!!.id })
        assertEquals(0L, runBlocking { app.api.wallet() }.balance)
        // Connect now selects the new service and opens the connect tab.
        tap("همین حالا وصل شو")
        rule.waitUntil(60_000) { activity().vm.selected.value?.id in services.map { it.id } }
        gone("پرداخت انجام شد")
    }

    @Test fun aQuantityChangedWhileTheLastOneIsRepricedShowsOnlyTheNewPrice() {
        start(wallet = 0)
        economyPlans()
        rule.onNodeWithContentDescription("$plan1، ۱۵۰٬۰۰۰ تومان").performClick()
        tap("ادامه\u200cی خرید")
        waitFor("درگاه پرداخت اینترنتی")
        // The second tap cancels the first one's reprice while the panel still holds it.
        panel.stalled { tap("+"); tap("+") }
        waitFor("۴۵۰٬۰۰۰ تومان")
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("cancel", substring = true).fetchSemanticsNodes().isEmpty())
        assertTrue(rule.onAllNodesWithText("composition", substring = true).fetchSemanticsNodes().isEmpty())
    }

    @Test fun renewalIsPaidThroughTheGatewayAndExtendsTheService() {
        start(wallet = 0)
        val sid = panel.giveService(mobile)
        tap("سرویس\u200cها")
        tap("تمدید")
        tap(plan1)
        val id = payThroughGateway("پرداخت ۱۵۰٬۰۰۰ تومان")
        assertEquals(150_000L, runBlocking { app.api.payment(id) }.payment.amount)
        panel.markPaid(id)
        waitFor("پرداخت انجام شد")
        // The service now runs on the new plan, its new month added to the days it had left.
        val s = runBlocking { app.api.service(sid) }
        assertEquals(1L, s.product!!.id)
        assertTrue("days left ${s.daysLeft}", s.daysLeft!! >= 59)
    }

    @Test fun paymentResultFromTheGatewayReturnPollsUntilFailedAndRetriesInTheStore() {
        panel.addAccount(mobile, password = "secret1")
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
        val placed = runBlocking { app.api.buy(2, 1, null, "online", false, true) }
        val id = placed.payment!!.id
        start(wallet = 0, Intent(app, MainActivity::class.java).setData(Uri.parse("quabevex://payment/$id")))
        waitFor("در انتظار نتیجه\u200cی بانک")
        panel.markFailed(id)
        waitFor("پرداخت انجام نشد")
        assertEquals("failed", runBlocking { app.api.payment(id) }.payment.status)
        assertTrue(runBlocking { app.api.services() }.isEmpty())
        // Retrying leads back to the store.
        tap("دوباره امتحان کنید")
        waitFor("اقتصادی")
    }
}
