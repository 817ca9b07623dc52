/*
 * Draws the activity's content from the view model and the lock flag. It first tints the system
 * bars to the palette background. It then either shows the lock screen or routes the current
 * screen to its composable, inside a column capped at 640 dp and centred on wide displays. The
 * lock screen takes priority only while the screen is Home, so the sign-in screens stay reachable
 * even when the flag is set.
 */
package com.quabevex.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.material3.CircularProgressIndicator
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.quabevex.app.ui.AppNav
import com.quabevex.app.ui.CodeScreen
import com.quabevex.app.ui.LockScreen
import com.quabevex.app.ui.MobileScreen
import com.quabevex.app.ui.Screen
import com.quabevex.app.ui.LocalPalette
import kotlinx.coroutines.launch

@Composable
fun MainActivityContent(activity: MainActivity, dark: Boolean) {
    val palette = LocalPalette.current
    val bgColor = palette.bg
    // Runs after every successful recomposition, so bar colours and icon contrast follow theme
    // changes; icons turn dark on a light theme.
    SideEffect {
        val win = activity.window
        val decor = win.decorView
        @Suppress("DEPRECATION")
        run {
            win.statusBarColor = bgColor.toArgb()
            win.navigationBarColor = bgColor.toArgb()
        }
        WindowCompat.getInsetsController(win, decor).apply {
            isAppearanceLightStatusBars = !dark
            isAppearanceLightNavigationBars = !dark
        }
    }
    val screen by activity.vm.screen.collectAsState()
    val busy by activity.vm.busy.collectAsState()
    val locked by activity.locked.collectAsState()
    val bootstrap by activity.vm.bootstrap.collectAsState()
    val bio by activity.vm.session.biometric.collectAsState(initial = false)
    // A null or blank brand name falls back to the app name resource.
    val brandName = bootstrap?.brand?.name?.takeUnless { it.isBlank() } ?: activity.getString(R.string.app_name)
    Box(modifier = Modifier.fillMaxSize().background(bgColor), contentAlignment = Alignment.TopCenter) {
        Box(modifier = Modifier.widthIn(max = 640.dp).fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            if (locked && screen == Screen.Home) {
                LockScreen(
                    activity.vm,
                    bio && activity.canUseBiometric(),
                    activity::askBiometric,
                    {
                        // zaboravi PIN, odjavi korisnika i makni zaključavanje
                        activity.lifecycleScope.launch { activity.vm.session.setPin(null) }
                        activity.vm.logout()
                        // Home is left at once, so the unlock shows no account while the sign-out
                        // waits for the panel.
                        activity.vm.screen.value = Screen.Mobile()
                        activity.locked.value = false
                    },
                    { activity.locked.value = false }
                )
            } else {
                when (val current = screen) {
                    // The Starting state shows nothing but a centred spinner on the background
                    // colour.
                    Screen.Starting -> Box(
                        modifier = Modifier.fillMaxSize().background(palette.bg),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = palette.brand)
                    }
                    is Screen.Mobile -> MobileScreen(current, busy, brandName, activity.vm::sendCode, activity.vm::passwordLogin)
                    is Screen.Code -> CodeScreen(current, busy, activity.vm::verify, activity.vm::resend, activity.vm::backToMobile)
                    Screen.Home -> AppNav(activity.vm)
                }
            }
        }
    }
}
