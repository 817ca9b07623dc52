/*
 * Renders the account's optional status notice, amber when its tone is "warning" and sky for any
 * other tone; dismissing stores the notice text in hiddenNotice, a state shared with the caller.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Account

/** Content of [ConnectTab]: the account's status notice, if any. */
internal class ConnectTabNoticeLambda(
    private val notice: Account.StatusNotice?,
    private val p: Palette,
    private val hiddenNotice: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        val n = notice ?: return
        val color = if (n.tone == "warning") p.amber else p.sky
        // Keyed on both hiddenNotice and n, so a new notice gets a callback that records its own
        // text.
        val onDismiss = androidx.compose.runtime.remember(hiddenNotice, n) {
            { hiddenNotice.value = n.text }
        }
        Notice(
            text = n.text,
            color = color,
            onDismiss = onDismiss,
        )
    }
}
