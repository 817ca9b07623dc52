package com.quabevex.app

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.quabevex.app.data.store
import com.quabevex.app.ui.LightPalette
import com.quabevex.app.ui.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import java.net.InetAddress
import java.net.ServerSocket

/**
 * Start and theme, sign-in by SMS code or password, the app lock, the tab bar and the payment link,
 * each through MainActivity against the panel stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SignInTest : ScreenTest() {
    private val mobile = "09121234567"

    @Before fun setUp() {
        // The store is one per process: a session left by another test class would skip sign-in.
        clearStore(app)
    }

    private fun launch(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { scenario = it }

    /** Signs in through the panel as the app does, so the activity starts on the home screen. */
    private fun signedIn(pin: String? = null, biometric: Boolean = false) = runBlocking {
        panel.addAccount(mobile, password = "secret1", name = "Sara")
        app.api.signInWithPassword(mobile, "secret1")
        if (pin != null) app.session.setPin(pin)
        if (biometric) app.session.setBiometric(true)
    }

    private fun pin(digits: String) = digits.forEach { rule.onNodeWithContentDescription(it.toString()).performClick() }

    @Test fun startsOnTheMobileScreenInTheStoredTheme() {
        runBlocking { app.session.setTheme("light") }
        launch()
        waitFor("ورود یا ثبت\u200cنام")
        rule.waitUntil(5_000) { activity().window.statusBarColor == LightPalette.bg.toArgb() }
        assertEquals(Screen.Mobile(), activity().vm.screen.value)
    }

    @Test @Config(qualifiers = "+notnight") fun systemThemeFollowsTheDevice() {
        runBlocking { app.session.setTheme("system") }
        launch()
        waitFor("ورود یا ثبت\u200cنام")
        // The device is in day mode, so "system" turns the dark default light.
        rule.waitUntil(5_000) { activity().window.statusBarColor == LightPalette.bg.toArgb() }
        assertEquals("system", activity().vm.themeMode.value)
    }

    @Test fun signsInBySmsCode() {
        panel.addAccount(mobile)
        launch()
        waitFor("ورود یا ثبت\u200cنام")
        field(0).performTextInput(mobile)
        rule.onNodeWithText("دریافت کد ورود").performClick()
        waitFor("کد ورود را وارد کنید")
        field(0).performTextInput(panel.lastCode(mobile)!!)
        rule.onNodeWithText("ورود").performClick()
        waitFor("حساب من")
        assertEquals(Screen.Home, activity().vm.screen.value)
        assertNotNull(runBlocking { app.session.token() })
    }

    @Test fun codeScreenResendsAfterTheCountdownAndGoesBack() {
        launch()
        waitFor("ورود یا ثبت\u200cنام")
        field(0).performTextInput(mobile)
        rule.onNodeWithText("دریافت کد ورود").performClick()
        // No account yet: the code screen asks for a name and password too.
        waitFor("ساخت حساب تازه")
        val first = (activity().vm.screen.value as Screen.Code).sent
        rule.onNodeWithText("ارسال دوباره\u200cی کد تا", substring = true).assertIsNotEnabled()
        rule.mainClock.advanceTimeBy(61_000)
        rule.onNodeWithText("ارسال دوباره\u200cی کد").assertIsEnabled().performClick()
        rule.waitUntil(60_000) { (activity().vm.screen.value as Screen.Code).sent !== first }
        // The resent code starts a new countdown.
        waitFor("ارسال دوباره\u200cی کد تا", substring = true)
        rule.onNodeWithText("شماره را اشتباه زده\u200cام").performClick()
        waitFor("دریافت کد ورود")
        assertEquals(Screen.Mobile(), activity().vm.screen.value)
    }

    @Test fun malformedMobileIsRefusedOnTheMobileScreen() {
        launch()
        waitFor("ورود یا ثبت\u200cنام")
        // Letters are dropped and Persian digits become Latin: nine digits keep the button off.
        field(0).performTextInput("۰۹۱۲abc۳۴۵۶۷")
        field(0).assertTextEquals("091234567")
        rule.onNodeWithText("دریافت کد ورود").assertIsNotEnabled()
        // Ten characters pass the app's check; the panel refuses a number without digits and its
        // message shows on the mobile screen.
        field(0).performTextReplacement("++++++++++")
        rule.onNodeWithText("دریافت کد ورود").assertIsEnabled().performClick()
        rule.waitUntil(60_000) { (activity().vm.screen.value as? Screen.Mobile)?.error != null }
        waitFor((activity().vm.screen.value as Screen.Mobile).error!!)
        assertNull(activity().vm.message.value)
    }

    @Test fun signsInByPassword() {
        panel.addAccount(mobile, password = "secret1")
        launch()
        waitFor("ورود یا ثبت\u200cنام")
        rule.onNodeWithText("با رمز عبور").performClick()
        field(0).performTextInput(mobile)
        field(1).performTextInput("wrong-1")
        rule.onNodeWithText("ورود").performClick()
        rule.waitUntil(60_000) { (activity().vm.screen.value as? Screen.Mobile)?.error != null }
        // The error keeps the password form.
        assertTrue((activity().vm.screen.value as Screen.Mobile).password)
        field(1).performTextReplacement("secret1")
        rule.onNodeWithText("ورود").performClick()
        waitFor("حساب من")
    }

    @Test fun lockWaitsAfterFiveWrongPinsThenUnlocks() {
        signedIn(pin = "1234", biometric = true)
        launch()
        waitFor("رمز برنامه را وارد کنید")
        // Robolectric's biometric manager can authenticate, so the fingerprint key is offered.
        rule.onNodeWithContentDescription("اثر انگشت").assertExists()
        // Each wrong PIN empties the dots once the check is done.
        repeat(5) {
            pin("9999")
            rule.waitUntil(60_000) { rule.onAllNodesWithContentDescription("0 رقم وارد شده").fetchSemanticsNodes().isNotEmpty() }
        }
        waitFor("ثانیه صبر کنید", substring = true)
        // During the wait the keys are ignored.
        pin("1234")
        rule.onNodeWithContentDescription("0 رقم وارد شده").assertExists()
        rule.mainClock.advanceTimeBy(31_000)
        gone("ثانیه صبر کنید", substring = true)
        pin("1234")
        waitFor("حساب من")
        assertFalse(activity().locked.value)
    }

    @Test fun turningTheScreenKeepsTheLockAsItWas() {
        signedIn(pin = "1234")
        launch()
        waitFor("رمز برنامه را وارد کنید")
        scenario!!.recreate()
        waitFor("رمز برنامه را وارد کنید")
        pin("1234")
        waitFor("حساب من")
        scenario!!.recreate()
        waitFor("حساب من")
        // A relock would come from the store a moment later.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse(activity().locked.value)
        assertTrue(rule.onAllNodesWithText("رمز برنامه را وارد کنید").fetchSemanticsNodes().isEmpty())
    }

    @Test fun forgottenPinSignsOut() {
        signedIn(pin = "1234", biometric = true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        launch()
        waitFor("رمز برنامه را وارد کنید")
        // Without usable biometric hardware no fingerprint key is offered.
        assertTrue(rule.onAllNodesWithContentDescription("اثر انگشت").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("رمز را فراموش کرده", substring = true).performClick()
        // A panel that takes its time to answer the sign-out must not leave the account open.
        val silent = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        System.setProperty("quabevex.panel", "http://127.0.0.1:${silent.localPort}")
        rule.onNodeWithText("خروج از حساب").performClick()
        waitFor("دریافت کد ورود")
        assertTrue(rule.onAllNodesWithText("حساب من").fetchSemanticsNodes().isEmpty())
        // The panel then hangs up, and the sign-out finishes on the device.
        silent.soTimeout = 5_000
        silent.accept().close()
        silent.close()
        rule.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { app.session.token() == null } }
        runBlocking {
            assertFalse(app.session.lockOn.first())
            assertFalse(app.session.biometric.first())
        }
    }

    @Test fun tabBarKeepsOnlyTheChosenTab() {
        signedIn()
        launch()
        waitFor("حساب من")
        listOf("فروشگاه", "سرویس\u200cها", "حساب من").forEach { rule.onNodeWithText(it).performClick(); rule.waitForIdle() }
        // Back from a tab leaves the app instead of walking through the tabs seen before.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(activity().isFinishing)
    }

    @Test fun paymentLinkOpensThePaymentResult() {
        signedIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("quabevex://payment/77"))
        // The manifest routes the link to MainActivity.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        launch(link.setClass(app, MainActivity::class.java))
        waitFor("نتیجه\u200cی پرداخت")
        assertNull(activity().vm.pendingPayment.value)
        // The pay route is no tab, so the tab bar is gone.
        assertTrue(rule.onAllNodesWithText("حساب من").fetchSemanticsNodes().isEmpty())
    }
}
