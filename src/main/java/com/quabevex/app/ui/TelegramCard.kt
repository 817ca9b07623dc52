/*
 * Draws the Telegram section of a column: a linked account gets a status line, a Telegram-only
 * toggle and an unlink button, and an unlinked one gets either a button that requests a link code
 * or the pending code with copy, open and refresh buttons. The caller owns the connect and error
 * states. startTelegramConnect fills connect, which switches the card to the code view. Every
 * network call runs in the given scope, so no click handler blocks composition.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Account
import com.quabevex.app.data.TelegramConnect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.TelegramCard(
    palette: Palette,
    telegram: Account.Telegram,
    scope: CoroutineScope,
    model: AppViewModel,
    error: MutableState<String?>,
    connect: MutableState<TelegramConnect?>,
    context: Context,
) {
    Text("ربات تلگرام", color = palette.ink, fontWeight = FontWeight.Bold)
    if (telegram.linked) {
        // The suffix is empty when username is null, so the status line then has no @-name.
        val who = telegram.username?.let { " به @$it" } ?: ""
        Text("وصل است" + who, color = palette.brandText, fontSize = 13.sp)
        // The switch shows telegram.only, and the new value is handed to linkTelegram in a
        // coroutine.
        ToggleRow(
            "فقط تلگرام",
            "اعلان‌هایی که در ربات می‌رسد پیامک نمی‌شود؛ کد ورود همیشه پیامک می‌شود.",
            telegram.only,
        ) { scope.launch { linkTelegram(model, it, error) } }
        TextButton({
            scope.launch { unlinkTelegram(model, error) }
        }) {
            TelegramCutButton(palette)(this)
        }
    } else {
        Text("اعلان‌ها و تمدید را در تلگرام هم بگیرید.", color = palette.muted, fontSize = 13.sp)
        // A non-null code means one was already requested, so the code view replaces the request
        // button.
        val code = connect.value
        if (code != null) {
            Text("این کد را برای ربات @${code.bot} بفرستید (تا ${fa(code.minutes)} دقیقه):", color = palette.ink, fontSize = 14.sp)
            Text(fa(code.code), color = palette.ink, fontSize = 28.sp, fontWeight = FontWeight.Light)
            Column {
                TextButton({
                    copy(context, code.code, "کد کپی شد")
                }) {
                    TelegramCopyButton(palette)(this)
                }
                TextButton({
                    openUrl(context, code.app)
                }) {
                    Text("باز کردن تلگرام", color = palette.sky)
                }
                // Refreshes the account; a failed refresh is ignored.
                TextButton({
                    scope.launch { refreshAccount(model) }
                }) {
                    Text("وصل شدم", color = palette.sky)
                }
            }
        } else {
            TextButton({
                // On success connect becomes non-null, and the next recomposition shows the code
                // view.
                startTelegramConnect(scope, model, connect, error)
            }) {
                Text("اتصال به تلگرام", color = palette.sky, fontWeight = FontWeight.Bold)
            }
        }
    }
    // This sits outside both branches, so an error from any button above appears in the same
    // place.
    if (error.value != null) Text(error.value!!, color = palette.rose, fontSize = 13.sp)
}

/** The connect button's click: asks the panel for a link code in [scope]; a failure goes to [error]. */
internal fun startTelegramConnect(scope: CoroutineScope, model: AppViewModel, connect: MutableState<TelegramConnect?>, error: MutableState<String?>)
{
    scope.launch {
        // On failure connect keeps its earlier value and only error changes.
        runCatching { connect.value = model.api.telegramConnect() }.onFailure { error.value = message(it) }
    }
}

/** Loads the account again after the user linked Telegram; a failed load is ignored. */
internal suspend fun refreshAccount(model: AppViewModel) {
    // The account is replaced only when me() returns, so a failed call leaves the old value in
    // place.
    runCatching { model.account.value = model.api.me() }
}
