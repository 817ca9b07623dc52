/*
 * Collects a new four-digit PIN twice, cleans each keystroke, and enables saving only when both
 * entries match. Each field's text lives in a MutableState that the caller passes in, so each
 * field shows exactly what pinDigits or againDigits stored there. Saving runs in a coroutine on
 * the given scope: it hands the PIN to the session, then empties both fields and the info message.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Two PIN fields + save button; the save launches a coroutine. */
internal class LockSettingsPinItem(
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val pinDelegate: MutableState<String>,
    private val againDelegate: MutableState<String>,
    private val info: MutableState<String?>,
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        Card {
            val pin by pinDelegate
            OutlinedTextField(
                value = pin,
                onValueChange = { filterPinDigits(pinDelegate, it) },
                label = { Text("رمز پیامکی جدید") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                ),
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors(),
            )
            val again by againDelegate
            OutlinedTextField(
                value = again,
                onValueChange = { filterAgainDigits(againDelegate, it) },
                label = { Text("تکرار رمز") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                ),
                modifier = Modifier.fillMaxWidth(),
                colors = fieldColors(),
            )
            // Both fields must hold exactly four digits and match. For example, "1234"/"1234"
            // enables the button, while "123"/"123" or "1234"/"1243" does not.
            val enabled = pin.length == 4 && pin == again
            PrimaryButton(
                "روشن کردن قفل",
                false,
                enabled,
                onClick = { launchPinSave(scope, vm, pinDelegate, againDelegate, info) },
            )
        }
    }

    // Keeps only ASCII digits and at most four of them.
    private fun filterPinDigits(pinDelegate: MutableState<String>, input: String) {
        // Writes the cleaned text back into pinDelegate through pinDigits.
        pinDigits(pinDelegate, input)
    }

    private fun filterAgainDigits(againDelegate: MutableState<String>, input: String) {
        againDigits(againDelegate, input)
    }

    private fun launchPinSave(
        scope: CoroutineScope,
        vm: AppViewModel,
        pinDelegate: MutableState<String>,
        againDelegate: MutableState<String>,
        info: MutableState<String?>,
    ) {
        scope.launch {
            // pinDelegate.value is read when the coroutine runs, not at the moment of the click.
            vm.session.setPin(pinDelegate.value)
            // These resets run only after setPin returns. If setPin throws, the fields and info
            // keep their values.
            pinDelegate.value = ""
            againDelegate.value = ""
            // Clears any message left in info.
            info.value = null
        }
    }
}

/** The new PIN field's edit: keeps only ASCII digits and at most four of them. */
internal fun pinDigits(pinDelegate: MutableState<String>, input: String)
{
        // Whatever asciiDigits() returns is filtered to '0'..'9' and cut to four characters. For
        // example, a result of "12a345" becomes "12345", which is stored as "1234".
        pinDelegate.value = input.asciiDigits().filter { it in '0'..'9' }.take(4)
}

/** The repeat field's edit, by the same rule as the PIN field. */
internal fun againDigits(againDelegate: MutableState<String>, input: String)
{
        // This uses the same pipeline as pinDigits, so both fields are capped at four digits and
        // are compared on equal terms.
        againDelegate.value = input.asciiDigits().filter { it in '0'..'9' }.take(4)
}
