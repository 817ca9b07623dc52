/*
 * Asks in bold whether the user was satisfied, then shows five buttons where button n displays n
 * stars. A tap launches rateTicket with that n in the given scope.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun TicketRatingCardContent(
    palette: Palette,
    scope: CoroutineScope,
    model: AppViewModel,
    id: Long,
    round: MutableIntState,
) {
        Text(
            "از پاسخ پشتیبانی راضی بودید؟",
            color = palette.ink,
            fontWeight = FontWeight.Bold,
        )
        Row {
            for (n in 1..5) {
                // Each lambda captures its own n, so the third button rates 3; every tap starts a
                // separate rateTicket call.
                TextButton(onClick = {
                    scope.launch { rateTicket(model, id, n, round) }
                }) {
                    TicketRatingStar(n, palette)
                }
            }
        }
}
