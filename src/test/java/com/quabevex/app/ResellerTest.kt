/*
 * Drives the reseller home screen through MainActivity against a panel that holds one signed-in
 * reseller account with a 2,000,000 wallet. Each test sets up customer accounts through the app's
 * own API, opens the reseller home from the account tab, works the screen, then checks the outcome
 * by asking the panel through that same API. Shared text is read back from the chooser intent
 * Robolectric records. Sign-in happens in setUp, before any activity launches, so the activity
 * starts with a stored session.
 */
package com.quabevex.app

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.data.store
import com.quabevex.app.ui.fa
import com.quabevex.app.ui.toman
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reseller home and new customer accounts (issue 11), through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ResellerTest : ScreenTest() {
    private val mobile = "09121112233"

    @Before fun setUp() {
        panel.addAccount(mobile, password = "secret1", name = "Nima", reseller = true, wallet = 2_000_000)
        // Signing in here stores the session the activity reads when home() launches it.
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
    }

    /** A customer account made by the reseller, as the panel has it (its service id). */
    private fun customer(productId: Long, name: String): Long =
        runBlocking { app.api.resellerCreate(productId, name, 1) }.services.single().id

    /** From the account tab to the reseller home. */
    private fun home() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waits for the loaded account to be a reseller before tapping, so the taps that follow
        // act on a reseller account.
        rule.waitUntil(60_000) { activity().vm.account.value?.reseller == true }
        tap("حساب من")
        tap("پنل نمایندگی")
        waitFor("اکانت تازه")
    }

    /** The text the screen just offered to other apps through the share sheet. */
    private fun shared(): String {
        // Peeking leaves the intent in place; the next line takes it off the queue.
        rule.waitUntil(60_000) { shadowOf(activity()).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated from API 33, and the typed overload does
        // not exist below it.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test fun homeShowsTheSummaryAndFiltersAndSearchesTheAccounts() {
        customer(1, "Ali"); customer(2, "Reza")
        // Two accounts stay active and one is expired, so the filter cards should read 2, 0 and 1.
        panel.expire(customer(1, "Mina"))
        home()
        // The balance is read from the panel and formatted with toman, so the screen must match
        // the panel's figure.
        waitFor(toman(runBlocking { app.api.reseller() }.walletBalance))
        listOf("Ali", "Reza", "Mina").forEach { waitFor(it) }
        // Each filter card counts its accounts.
        listOf(2 to "فعال", 0 to "رو به پایان", 1 to "منقضی").forEach { (n, label) ->
            rule.waitUntil(60_000) { rule.onAllNodes(hasText(fa(n)) and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
        }
        // The expired filter keeps Mina alone; choosing it again shows all.
        tap("منقضی")
        gone("Ali"); waitFor("Mina")
        // The panel's own "off" filter agrees with what the screen shows.
        assertEquals(listOf("Mina"), runBlocking { app.api.resellerAccounts("off", null) }.map { it.label })
        tap("منقضی")
        waitFor("Ali")
        // The first text field is the search box; "rez" still finds "Reza", so the match ignores
        // case.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("rez")
        gone("Ali"); gone("Mina"); waitFor("Reza")
    }

    @Test fun accountLinkIsSentToTheCustomer() {
        val id = customer(1, "Ali")
        home()
        tap("ارسال لینک")
        val text = shared()
        assertEquals(runBlocking { app.api.share(id) }, text)
        // The shared text also carries the service's subscription link.
        assertTrue(text.contains(runBlocking { app.api.service(id) }.subscriptionUrl!!))
    }

    @Test fun customersServiceIsRenewedFromTheResellersWallet() {
        val id = customer(2, "Reza")
        val before = runBlocking { app.api.service(id) }.daysLeft!!
        home()
        tap("تمدید")
        waitFor("Reza")
        // Picks plan 1 from the first list returned by renewals.
        val plan = runBlocking { app.api.renewals(id) }.first.first { it.id == 1L }
        tap(plan.name)
        waitFor("کیف پول")
        // substring = true matches any button whose text contains the pay prefix, whatever amount
        // follows it.
        val pay = hasText("پرداخت ", substring = true) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        rule.onAllNodes(pay)[0].performClick()
        waitFor("قوانین و شرایط استفاده را می\u200cپذیرم.")
        rule.onNode(isToggleable()).performClick()
        // The first pay tap only brings up the terms; the payment goes through on this second tap,
        // after the box is ticked.
        rule.onAllNodes(pay)[0].performClick()
        waitFor("انجام شد")
        val renewed = runBlocking { app.api.service(id) }
        assertEquals(plan.id, renewed.product?.id)
        // The renewal adds at least 29 days to what was left.
        assertTrue(renewed.daysLeft!! >= before + 29)
    }

    @Test fun newAccountsAreMadeWithPlanNameAndQuantity() {
        home()
        tap("اکانت تازه")
        waitFor("نام مشتری (اختیاری)")
        // No plan chosen yet, so nothing can be made.
        rule.onNodeWithText("ساخت اکانت").assertIsNotEnabled()
        val plan = runBlocking { app.api.products() }.first { it.id == 1L }
        rule.onAllNodesWithContentDescription(plan.name, substring = true)[0].performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Ali")
        // The quantity starts at one, so two taps take it to three.
        tap("+"); tap("+")
        waitFor(fa(3))
        val wallet = runBlocking { app.api.reseller() }.walletBalance
        tap("ساخت اکانت")
        waitFor("${fa(3)} اکانت ساخته شد")
        val made = runBlocking { app.api.resellerAccounts(null, "Ali") }
        // The panel names each account with the customer name plus a number. The labels are sorted
        // so the check does not depend on the order the panel returns them in.
        assertEquals(listOf("Ali 1", "Ali 2", "Ali 3"), made.mapNotNull { it.label }.sorted())
        assertTrue(made.all { it.product?.id == plan.id })
        // Making the three accounts is paid from the reseller's wallet.
        assertTrue(runBlocking { app.api.reseller() }.walletBalance < wallet)
        made.forEach { waitFor(it.label!!) }
        // Each made account goes to its customer with the panel's text for it (link included).
        tap("ارسال")
        // The first send button is checked against the share text of the lowest-id account.
        assertEquals(runBlocking { app.api.share(made.minOf { it.id }) }, shared())
    }
}
