package com.quabevex.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.quabevex.stubs.panel.Panel
import androidx.datastore.preferences.core.edit
import com.quabevex.app.data.store
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** One panel stand-in for the whole test run; the app reaches it through the `quabevex.panel` setting. */
object TestPanel {
    private val instance: Panel by lazy { Panel.start() }
    // Set on every use: other test classes start and clear panels of their own.
    val panel: Panel get() = instance.also { System.setProperty("quabevex.panel", it.base) }
}

/** Runs the main looper until [check] holds, for at most [ms]. */
fun until(ms: Long = 15_000, check: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $ms ms")
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/**
 * What the platform does before the app runs and Robolectric leaves out: it runs the start-up
 * provider that initialises WorkManager, and its default network claims internet access.
 */
fun platform(context: Context) {
    if (!androidx.work.WorkManager.isInitialized()) {
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.quabevex.app.androidx-startup")
    }
    online(context)
    // DataStore keeps one store per process, so a signed-in session would carry over between tests.
    // A store edit runs its change on the caller's thread, so an edit begun on the main thread by an
    // earlier test's view model holds the store until the main looper runs: signing out waits with it
    // running, not blocked.
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    val out = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { (context.applicationContext as RadarApp).session.signOut() }
    until(60_000) { out.isCompleted }
}

/** Robolectric's default network claims no capabilities: give it a validated Wi-Fi internet. */
fun online(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/**
 * Empties the app's store (or, with [keep], only waits until it takes edits again), waiting with the
 * main looper running (see [platform]): an edit still waiting for the main thread finishes before
 * Robolectric empties its queue at the end of the test.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun clearStore(context: Context, keep: Boolean = false) {
    val out = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) {
        context.applicationContext.store.edit { if (!keep) it.clear() }
    }
    until(60_000) { out.isCompleted }
}

/**
 * The compose test rule resumes screen coroutines on whichever worker thread finished the request,
 * where a device resumes them on the main thread; navigating from there would fail lifecycle's
 * main-thread check, so that check takes every thread for the main one ([on] false undoes it).
 */
fun everyThreadIsMain(on: Boolean = true) = androidx.arch.core.executor.ArchTaskExecutor.getInstance().setDelegate(
    if (on) object : androidx.arch.core.executor.DefaultTaskExecutor() { override fun isMainThread() = true } else null
)
