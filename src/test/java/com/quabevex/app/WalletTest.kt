/*
 * Drives the wallet and referral screens through MainActivity, using the panel to create the
 * account, settle payments and read back balances. Each test seeds an account holding 20,000
 * toman, signs in, opens the account tab and follows one entry from it. Payments are checked on
 * two sides: the ACTION_VIEW link the app handed to the system, and the amount the panel recorded
 * for that payment. Every expected balance below is that 20,000 plus whatever the test paid in or
 * redeemed.
 */
package com.quabevex.app

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.data.store
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The wallet and referral screens (issue 8), through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class WalletTest : ScreenTest() {
    private val mobile = "09124445566"

    /**
     * Runs before every test, so the starting 20,000 is what the expected balances in each test
     * are built from.
     */
    @Before fun setUp() {
        panel.addAccount(mobile, password = "secret1", name = "Sara", wallet = 20_000)
    }

    /**
     * Matches only clickable nodes, so enabled and disabled checks land on the button itself
     * rather than on any other text that reads the same.
     */
    private fun button(text: String): SemanticsNodeInteraction = rule.onNode(hasClickAction() and hasText(text))

    /** Signed in, from the account tab's row or card [entry]. */
    private fun open(entry: String) {
        // The token is stored before launch, so MainActivity starts already signed in.
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("حساب من")
        // Taps are held back until the account has loaded; otherwise the account tab may not yet
        // show the entry being tapped.
        rule.waitUntil(60_000) { activity().vm.account.value != null }
        tap("حساب من")
        tap(entry)
    }

    /** The gateway link the app opened for the last payment, and the result page showing it pending. */
    private fun gatewayOpened(): Long {
        waitFor("در انتظار نتیجه\u200cی بانک")
        val id = panel.lastPayment(mobile)!!
        // Drains every activity the app started until the queue is empty and keeps only the
        // ACTION_VIEW ones. The assertion therefore also fails if a second gateway link was
        // opened.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()
        assertEquals(listOf("${panel.base}/pay/$id"), opened.map { it.dataString })
        return id
    }

    @Test fun walletShowsTheBalanceAndTopsUpWithAPackage() {
        open("موجودی کیف پول")
        waitFor("۲۰٬۰۰۰ تومان")
        tap("۵۰۰ هزار تومان + ۵٪ هدیه")
        val id = gatewayOpened()
        assertEquals(500_000L, runBlocking { app.api.payment(id) }.payment.amount)
        // The package credits its gift on top of the payment: 20,000 + 500,000 + 5% of 500,000
        // (25,000) = 545,000.
        panel.markPaid(id)
        waitFor("پرداخت انجام شد")
        // The package's gift is credited with it.
        assertEquals(545_000L, runBlocking { app.api.wallet() }.balance)
    }

    @Test fun customTopUpNeedsAnAmountThenGoesToTheGateway() {
        open("موجودی کیف پول")
        // With the field empty the panel asks for an amount, and nothing is ordered.
        tap("افزودن مبلغ دلخواه")
        waitFor("یک بسته یا یک مبلغ انتخاب کنید.")
        // No payment exists on the panel yet, so the empty-field press created no order.
        assertNull(panel.lastPayment(mobile))
        field(0).performTextInput("75000")
        tap("افزودن مبلغ دلخواه")
        val id = gatewayOpened()
        assertEquals(75_000L, runBlocking { app.api.payment(id) }.payment.amount)
        panel.markPaid(id)
        waitFor("پرداخت انجام شد")
        // 20,000 already held + 75,000 paid = 95,000.
        assertEquals(95_000L, runBlocking { app.api.wallet() }.balance)
    }

    @Test fun giftCodeIsRedeemedOnce() {
        open("موجودی کیف پول")
        waitFor("کد هدیه دارم")
        button("ثبت هدیه").assertIsNotEnabled()
        // Field 1 is the gift code field; field 0 is the custom amount field used in the test
        // above.
        field(1).performTextInput("gift50")
        button("ثبت هدیه").assertIsEnabled().performClick()
        waitFor("هدیه ثبت شد.")
        waitFor("۷۰٬۰۰۰ تومان")
        assertEquals(70_000L, runBlocking { app.api.wallet() }.balance)
        // The same code again is refused and the balance stays.
        field(1).performTextReplacement("GIFT50")
        button("ثبت هدیه").performClick()
        waitFor("این کد هدیه قبلاً استفاده شده است.")
        assertEquals(70_000L, runBlocking { app.api.wallet() }.balance)
    }

    @Test fun referralShowsTheLinkReferralsAndEarningsAndRequestsACardPayout() {
        // A friend signed up by Sara's link buys a 650,000 plan from the wallet: ten percent is hers.
        val friend = "09126667788"
        panel.addAccount(friend, password = "secret2", wallet = 650_000)
        panel.refer(friend, mobile)
        // The friend signs in and buys product 3, paid from their own 650,000 wallet. The app's
        // session then holds the friend's token until open signs Sara back in.
        runBlocking { app.api.signInWithPassword(friend, "secret2"); app.api.buy(3, 1, null, "wallet", false, true) }
        open("دعوت دوستان و پورسانت")
        waitFor("${panel.base}/r/", substring = true)
        val link = runBlocking { app.api.affiliate() }.link
        waitFor(link)
        tap("کپی لینک")
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        waitFor("دعوت\u200cشده\u200cها")
        waitFor("۱")
        // Sara's earnings are 10% of the friend's 650,000 purchase, which is 65,000.
        waitFor("۶۵٬۰۰۰ تومان")
        // A card payout needs the full sixteen digits.
        button("واریز به کارت").assertIsNotEnabled()
        // The dashes are typed as well. The button turns enabled once all sixteen digits are
        // present, so the input accepts the dashes.
        field(0).performTextInput("6037-9912-3456-7890")
        button("واریز به کارت").assertIsEnabled().performClick()
        waitFor("ثبت شد و تا ۷۲ ساعت کاری واریز می\u200cشود.", substring = true)
        val summary = runBlocking { app.api.affiliate() }.summary
        // The whole 65,000 earned moves into the requested payout, which leaves nothing available.
        assertEquals(65_000L, summary.requested)
        assertEquals(0L, summary.available)
    }
}
