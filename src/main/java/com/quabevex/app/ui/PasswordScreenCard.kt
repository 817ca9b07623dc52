/*
 * Renders the password form and submits it. The fields write straight into the shared MutableState
 * holders, and the button is gated on those same values. A click marks busy and then launches
 * savePassword on scope.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PasswordScreenCard(
    private val has: Boolean,
    private val palette: Palette,
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val current: androidx.compose.runtime.MutableState<String>,
    private val password: androidx.compose.runtime.MutableState<String>,
    private val again: androidx.compose.runtime.MutableState<String>,
    private val busy: androidx.compose.runtime.MutableState<Boolean>,
    private val info: androidx.compose.runtime.MutableState<Pair<String, Boolean>?>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        if (has) {
            // Every edit is cut to 128 characters, so a longer paste is silently truncated.
            PasswordField(current.value, { current.value = it.take(128) }, "رمز فعلی")
        }
        PasswordField(password.value, { password.value = it.take(128) }, "رمز تازه")
        PasswordField(again.value, { again.value = it.take(128) }, "تکرار رمز تازه")
        Text(
            "دست\u200cکم ۶ کاراکتر؛ حرف، عدد یا هر دو.",
            color = palette.muted,
            fontSize = 12.sp
        )
        if (again.value.isNotEmpty() && again.value != password.value) {
            Text("تکرار رمز یکی نیست.", color = palette.rose, fontSize = 13.sp)
        }
        // Example: typing 'abc123' (6 characters) in both new fields enables the button, as long
        // as the current field is filled when has is true. With 'abc12' it stays disabled.
        PrimaryButton(
            if (has) "تغییر رمز" else "ساختن رمز",
            busy.value,
            password.value.length >= 6 &&
                password.value == again.value &&
                (!has || current.value.isNotEmpty())
        ) {
            // busy is set true before the launch, and savePassword resets it whether the call
            // succeeds or fails.
            busy.value = true
            scope.launch { savePassword(vm, current, password, again, info, busy) }
        }
    }
}
