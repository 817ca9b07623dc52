package com.quabevex.app

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.data.store
import com.quabevex.app.ui.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account tab and the screens it opens (issues 9 and 12), through MainActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class AccountTest : ScreenTest() {
    private val mobile = "09123334455"

    private fun back() {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    private fun appSwitch(label: String) {
        waitFor(label)
        // The app's switch is the one without text of its own beside the app's label.
        rule.onNode(isToggleable() and hasAnySibling(hasText(label)) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        rule.waitForIdle()
    }

    /** Signed in as Sara, by password or (without one) by an SMS-code sign-up, on the account tab. */
    private fun accountTab(password: String? = "secret1") {
        runBlocking {
            if (password != null) {
                panel.addAccount(mobile, password = password, name = "Sara", wallet = 120_000)
                app.api.signInWithPassword(mobile, password)
            } else {
                app.api.sendCode(mobile)
                app.api.verifyCode(mobile, panel.lastCode(mobile)!!, "Sara")
                panel.addAccount(mobile, wallet = 120_000)
            }
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("حساب من")
        rule.waitUntil(60_000) { activity().vm.account.value != null }
        tap("حساب من")
        waitFor("موجودی کیف پول")
    }

    @Test fun accountTabShowsTheAccountAndOpensEveryScreen() {
        accountTab()
        waitFor("Sara")
        waitFor("۰۹۱۲ ••• ۴۴۵۵", substring = true)
        waitFor("۱۲۰٬۰۰۰")
        // Each row and tile opens its screen, and back returns to the tab.
        listOf(
            "اطلاعیه‌ها" to "پیام‌ها",
            "پشتیبانی" to "تیکتی ندارید.",
            "آموزش‌ها" to "اتصال با برنامه",
            "تنظیمات اتصال" to "سایت‌های ایرانی مستقیم",
            "رمز عبور حساب" to "رمز تازه",
            "قفل برنامه" to "رمز پیامکی جدید",
            "گوشی‌های وارد شده" to "(همین گوشی)",
            "به‌روزرسانی برنامه" to "نسخه\u200cی نصب\u200cشده:",
            "درباره‌ی برنامه" to "Xray-core",
        ).forEach { (row, mark) ->
            tap(row)
            waitFor(mark, substring = true)
            back()
            waitFor("موجودی کیف پول")
        }
    }

    @Test fun logoutAsksFirstThenSignsOut() {
        accountTab()
        tap("خروج از حساب")
        tap("انصراف")
        assertEquals(Screen.Home, activity().vm.screen.value)
        tap("خروج از حساب")
        rule.onAllNodesWithText("خروج")[0].performClick()
        waitFor("دریافت کد ورود")
        rule.waitUntil(60_000) { runBlocking { app.session.token() == null } }
    }

    @Test fun themeChoiceIsStored() {
        accountTab()
        tap("روشن")
        // The store's change runs on the main thread, so its looper's clock is let run while waiting.
        waitMain { runBlocking { app.session.theme.first() } == "light" }
        assertEquals("light", activity().vm.themeMode.value)
    }

    @Test fun connectSettingsReachTheStoredOptions() {
        // One launcher app besides this one, to bypass and then to route alone.
        val other = ComponentName("ir.example.bank", "ir.example.bank.Main")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(other)
            addIntentFilterForActivity(other, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        accountTab()
        tap("تنظیمات اتصال")
        tap("مسدود کردن تبلیغات")
        tap("Kill Switch")
        tap("اشتراک از طریق هات‌اسپات")
        // No tethering interface here, so the card asks for the hotspot instead of listing addresses.
        waitFor("هات‌اسپات گوشی خاموش است", substring = true)
        appSwitch("ir.example.bank")
        rule.waitUntil(60_000) { runBlocking { app.session.options.first() }.bypassApps == setOf("ir.example.bank") }
        tap("فقط انتخاب‌شده‌ها")
        waitFor("فقط برنامه‌هایی که تیک می‌زنید", substring = true)
        appSwitch("ir.example.bank")
        val options = runBlocking {
            rule.waitUntil(60_000) { runBlocking { app.session.options.first() }.onlyApps.isNotEmpty() }
            app.session.options.first()
        }
        assertTrue(options.blockAds && options.killSwitch && options.shareLan && options.onlyMode)
        assertEquals(setOf("ir.example.bank"), options.onlyApps)
        // The bypass list stays as it was while the other mode is edited.
        assertEquals(setOf("ir.example.bank"), options.bypassApps)
    }

    @Test fun lockNeedsTheSamePinTwiceThenTakesBiometricAndComesOff() {
        accountTab()
        tap("قفل برنامه")
        waitFor("رمز پیامکی جدید")
        // Letters are dropped, so the first PIN is 1234; a different repeat keeps the button off.
        field(0).performTextInput("12a34")
        field(1).performTextInput("1235")
        rule.onNodeWithText("روشن کردن قفل").assertIsNotEnabled()
        field(1).performTextReplacement("1234")
        rule.onNodeWithText("روشن کردن قفل").assertIsEnabled().performClick()
        rule.waitUntil(60_000) { runBlocking { app.session.lockOn.first() } }
        assertTrue(runBlocking { app.session.checkPin("1234") })
        tap("باز کردن با اثر انگشت")
        rule.waitUntil(60_000) { runBlocking { app.session.biometric.first() } }
        tap("خاموش کردن قفل")
        waitFor("قفل خاموش شد.")
        assertFalse(runBlocking { app.session.lockOn.first() })
    }

    @Test fun passwordIsMadeThenChangedAndThePanelsErrorShows() {
        accountTab(password = null)
        tap("رمز عبور حساب")
        waitFor("ساختن رمز")
        field(0).performTextInput("abc123")
        field(1).performTextInput("abc12")
        waitFor("تکرار رمز یکی نیست.")
        rule.onNodeWithText("ساختن رمز").assertIsNotEnabled()
        field(1).performTextInput("3")
        tap("ساختن رمز")
        waitFor("رمز عبور ذخیره شد.")
        rule.waitUntil(60_000) { activity().vm.account.value?.hasPassword == true }
        // With a password set, the screen asks for the current one; a wrong one is refused.
        waitFor("تغییر رمز")
        field(0).performTextInput("wrong1")
        field(1).performTextInput("newpass1")
        field(2).performTextInput("newpass1")
        tap("تغییر رمز")
        waitFor("رمز عبور فعلی اشتباه است.")
        runBlocking { app.api.signInWithPassword(mobile, "abc123") }
    }

    @Test fun anotherDeviceIsRemoved() {
        panel.addAccount(mobile, password = "secret1")
        // The first sign-in stays behind as another device.
        runBlocking { app.api.signInWithPassword(mobile, "secret1") }
        accountTab()
        tap("گوشی‌های وارد شده")
        waitFor("(همین گوشی)", substring = true)
        rule.waitUntil(60_000) { runBlocking { app.api.devices() }.size == 2 }
        tap("خروج")
        rule.waitUntil(60_000) { runBlocking { app.api.devices() }.size == 1 }
        gone("خروج")
    }

    @Test fun aboutShowsTheVersionAndTheCore() {
        accountTab()
        tap("درباره‌ی برنامه")
        waitFor("نسخه‌ی ${"1.2.14".map { if (it == '.') it else '۰' + (it - '0') }.joinToString("")}")
        waitFor("هسته‌ی اتصال: Xray", substring = true)
        waitFor("BouncyCastle", substring = true)
    }

    @Test fun telegramIsLinkedByCodeMadeOnlyAndUnlinked() {
        accountTab()
        tap("اتصال به تلگرام")
        waitFor("این کد را برای ربات", substring = true)
        tap("کپی کد")
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.isNotBlank())
        panel.linkTelegram(mobile)
        tap("وصل شدم")
        waitFor("وصل است به @tg_user")
        tap("فقط تلگرام")
        rule.waitUntil(60_000) { activity().vm.account.value?.telegram?.only == true }
        tap("قطع اتصال")
        waitFor("اعلان‌ها و تمدید را در تلگرام هم بگیرید.")
        assertFalse(runBlocking { app.api.me() }.telegram.linked)
    }
}
