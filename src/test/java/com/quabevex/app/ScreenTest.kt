package com.quabevex.app

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.quabevex.stubs.panel.Panel
import org.junit.After
import org.junit.Before
import org.junit.Rule

/** What the tests through MainActivity share: the compose rule, the activity and reading and tapping its screen. */
abstract class ScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    protected val app: RadarApp = ApplicationProvider.getApplicationContext()
    protected var scenario: ActivityScenario<MainActivity>? = null
    protected lateinit var panel: Panel

    /** A panel stand-in of the test's own, which the app is pointed at, and the main-thread workaround; runs before each class's own set-up. */
    @Before fun startPanel() {
        panel = Panel.start()
        System.setProperty("quabevex.panel", panel.base)
        // Robolectric runs no androidx.startup provider, so WorkManager is set up here.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        everyThreadIsMain()
    }

    /** Closes the activity, drops the main-thread workaround, clears the store and stops the panel. */
    @After fun stopPanel() {
        scenario?.close()
        everyThreadIsMain(false)
        clearStore(app)
        panel.stop()
        System.clearProperty("quabevex.panel")
    }

    protected fun activity(): MainActivity { lateinit var a: MainActivity; scenario!!.onActivity { a = it }; return a }

    protected fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(60_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    protected fun gone(text: String, substring: Boolean = false) =
        rule.waitUntil(60_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty() }

    /** Taps the [index]th node with [text], once there is one. */
    protected fun tap(text: String, substring: Boolean = false, index: Int = 0) {
        rule.waitUntil(60_000) { rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().size > index }
        rule.onAllNodesWithText(text, substring)[index].performClick()
        rule.waitForIdle()
    }

    /** Waits for [ok] while the main looper's clock moves on, as a device's does: work posted to the main thread with a delay runs. */
    protected fun waitMain(ok: () -> Boolean) = rule.waitUntil(60_000) {
        Thread.sleep(90); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); ok()
    }

    protected fun field(i: Int): SemanticsNodeInteraction = rule.onAllNodes(hasSetTextAction())[i]
}
