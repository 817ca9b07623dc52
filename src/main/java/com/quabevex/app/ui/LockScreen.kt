/*
 * Draws a four-digit PIN lock screen with a keypad, an optional biometric key and a sign-out
 * escape hatch. Each digit press goes through press, which checks a full PIN with
 * vm.session.checkPin inside a coroutine and calls onUnlocked on a match. Wrong entries bump a
 * miss counter, and each fifth miss sets a 30-second countdown that blocks input while a
 * LaunchedEffect ticks it down. Choosing the forgot option opens a confirmation first, and only
 * confirming it calls onForgot.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LockScreen(vm: AppViewModel, biometric: Boolean, onBiometric: () -> Unit, onForgot: () -> Unit, onUnlocked: () -> Unit) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()
    // All of this state lives only while LockScreen stays in composition, so the miss count and
    // any countdown start again at zero when it is recomposed from scratch.
    var pin by remember { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    val tries = remember { mutableIntStateOf(0) }
    val waitLeft = remember { mutableIntStateOf(0) }
    var confirmRelock by remember { mutableStateOf(false) }

    // Appends a digit; once four digits are in, checks the PIN and starts a 30 s wait after every fifth miss.
    fun press(key: String) {
        // Input is ignored while four digits are already entered (a check may still be running) or
        // while the countdown is above zero.
        if (pin.length < 4 && waitLeft.intValue <= 0) {
            pin += key
            wrong = false
            if (pin.length == 4) {
                scope.launch {
                    if (vm.session.checkPin(pin)) onUnlocked()
                    else {
                        // The PIN is cleared only on a miss. Example: the fifth miss makes tries
                        // 5, 5 % 5 is 0, so waitLeft becomes 30; the tenth miss starts another
                        // wait.
                        wrong = true; pin = ""; tries.intValue++
                        if (tries.intValue % 5 == 0) waitLeft.intValue = 30
                    }
                }
            }
        }
    }

    // Prompts for biometrics as soon as the screen appears with biometric true, and again whenever
    // biometric turns true later.
    LaunchedEffect(biometric) { if (biometric) onBiometric() }
    // Keyed on the boolean rather than the count, so the effect restarts only when a wait begins,
    // not on every tick. The loop then lowers waitLeft once per second, from 30 down to 0, and the
    // key flips back to false.
    LaunchedEffect(waitLeft.intValue > 0) {
        while (waitLeft.intValue > 0) { delay(1000); waitLeft.intValue-- }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(palette.bg).systemBarsPadding().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(60.dp))
        RadarMark(size = 64)
        Text("رمز برنامه را وارد کنید", color = palette.ink, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 20.dp))
        // Accessibility announces only how many digits are entered, never the digits themselves.
        Row(Modifier.padding(top = 24.dp).semantics { contentDescription = "${pin.length} رقم وارد شده" }, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            repeat(4) { i ->
                Box(Modifier.size(16.dp).clip(CircleShape).background(if (i < pin.length) palette.brand else palette.line))
            }
        }
        // The countdown message takes priority over the wrong-PIN message. The single-space
        // fallback keeps one line of height, so the layout does not shift when a message appears.
        Text(
            if (waitLeft.intValue > 0) "چند بار اشتباه شد؛ ${fa(waitLeft.intValue)} ثانیه صبر کنید."
            else if (wrong) "رمز درست نیست." else " ",
            color = palette.rose, fontSize = 14.sp, modifier = Modifier.padding(top = 12.dp),
        )
        // The weighted spacer takes the free height and pushes the keypad and the forgot button to
        // the bottom.
        Spacer(Modifier.weight(1f))

        // The PIN keypad stays left-to-right even in an RTL layout.
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // When biometric is false, the bottom-left slot is an empty key that is painted in
                // the background colour and made non-clickable, so it stays a blank placeholder
                // that keeps the grid aligned.
                val rows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf(if (biometric) "fp" else "", "0", "del"))
                rows.forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(22.dp)) {
                        row.forEach { key ->
                            Box(
                                Modifier
                                    .size(72.dp)
                                    .clip(CircleShape)
                                    .background(if (key.isEmpty()) palette.bg else palette.surface)
                                    .focusRing(36.dp)
                                    .clickable(enabled = key.isNotEmpty(), role = Role.Button) {
                                        // Delete and the biometric key bypass press, so delete
                                        // still works during a countdown and can trim a PIN while
                                        // a check is pending.
                                        when (key) {
                                            "del" -> pin = pin.dropLast(1)
                                            "fp" -> onBiometric()
                                            else -> press(key)
                                        }
                                    }
                                    .semantics { contentDescription = when (key) { "del" -> "پاک کردن"; "fp" -> "اثر انگشت"; else -> key } },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(when (key) { "del" -> "⌫"; "fp" -> "☝"; else -> fa(key) }, color = palette.ink, fontSize = 24.sp, fontWeight = FontWeight.Medium)
                            }
                        }
                    }
                }
            }
        }
        TextButton(onClick = { confirmRelock = true }, modifier = Modifier.padding(top = 10.dp)) {
            Text("رمز را فراموش کرده‌ام", color = palette.muted, fontSize = 14.sp)
        }
        Spacer(Modifier.height(8.dp))
    }

    // Dismissing only closes the dialog; confirming closes it and then calls onForgot.
    if (confirmRelock) {
        Confirm(
            "با خروج از حساب، قفل برنامه برداشته می‌شود و باید دوباره با شماره موبایل وارد شوید. سرویس‌های شما سر جایش می‌ماند.",
            "خروج از حساب",
            { confirmRelock = false },
            { confirmRelock = false; onForgot() },
        )
    }
}
