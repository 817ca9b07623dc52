/*
 * Hosts the app's Compose content and adds an app lock on top of the view model's session. Payment
 * deep links are passed to the view model. The locked flag is raised on a cold start, or after
 * more than 30 seconds in the background, when the session's lock setting is on. Only a successful
 * biometric prompt or the lock screen clears it. The flag and the leave time survive recreation
 * through the saved state, and the theme mode picks dark or light before the content is drawn.
 */
package com.quabevex.app

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.quabevex.app.ui.AppViewModel
import com.quabevex.app.ui.RadarTheme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

class MainActivity : FragmentActivity() {
    val vm: AppViewModel by viewModels()
    // je li trenutno zaključan (app lock po biometriji)
    val locked = MutableStateFlow(false)
    /**
     * Uptime in ms from elapsedRealtime at the last stop; 0 means the app has not stopped yet,
     * which skips the timeout check in onStart.
     */
    private var leftAt = 0L

    private fun handle(intent: Intent?) {
        val d = intent?.data ?: return
        // Only URIs with scheme quabevex and host payment are used; a last path segment of 42 sets
        // pendingPayment to 42, while a missing or non-numeric segment is ignored.
        if (d.scheme == "quabevex" && d.host == "payment") d.lastPathSegment?.toLongOrNull()?.let { vm.pendingPayment.value = it }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
        // ako je app lock uključen pri hladnom startu → zaključaj odmah; nakon rotacije vrati zatečeno stanje
        if (savedInstanceState != null) { locked.value = savedInstanceState.getBoolean("locked"); leftAt = savedInstanceState.getLong("leftAt") }
        else lifecycleScope.launch { if (vm.session.lockOn.first()) locked.value = true }
        setContent {
            val themeMode by vm.themeMode.collectAsState()
            // "light" → svijetla, "system" → prema sustavu, inače tamna
            val dark = when (themeMode) {
                "light" -> false
                "system" -> (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES
                else -> true
            }
            RadarTheme(dark) {
                MainActivityContent(this@MainActivity, dark)
            }
        }
    }

    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); handle(intent) }
    override fun onStart() {
        super.onStart(); vm.onForeground()
        // ako je prošlo >30s od zadnjeg napuštanja app-a → opet zaključaj (ako je uključeno)
        if (leftAt > 0 && android.os.SystemClock.elapsedRealtime() - leftAt > 30000) {
            // Example: stopped at 100000 ms and started at 131000 ms gives 31000 > 30000, so the
            // lock setting is read once and the app relocks if it is on.
            lifecycleScope.launch { if (vm.session.lockOn.first()) locked.value = true }
        }
    }
    override fun onStop() { super.onStop(); vm.onBackground(); leftAt = android.os.SystemClock.elapsedRealtime() }
    override fun onSaveInstanceState(outState: Bundle) {
        // The save moment is stored, not the older leftAt, so a recreation within 30 seconds of
        // saving does not relock.
        super.onSaveInstanceState(outState); outState.putBoolean("locked", locked.value); outState.putLong("leftAt", android.os.SystemClock.elapsedRealtime())
    }

    /// Biometrijsko otključavanje; uspjeh otključava app.
    fun askBiometric() {
        val exec = ContextCompat.getMainExecutor(this)
        val prompt = BiometricPrompt(this, exec, object : BiometricPrompt.AuthenticationCallback() {
            // Only success is handled, so an error or a cancelled prompt leaves the app locked.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) { locked.value = false }
        })
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.app_name))
            .setNegativeButtonText("\u0631\u0645\u0632")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            .build()
        prompt.authenticate(info)
    }
    fun canUseBiometric(): Boolean {
        val bm = BiometricManager.from(this)
        // True only for BIOMETRIC_SUCCESS; any other status, such as nothing enrolled, means no
        // biometric unlock is offered.
        return bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
            BiometricManager.BIOMETRIC_SUCCESS
    }
}
