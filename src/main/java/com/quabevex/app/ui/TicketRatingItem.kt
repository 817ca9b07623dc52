/*
 * Places the rating question and star buttons inside a Card, passing palette, scope, model, ticket
 * id and round straight through.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun TicketRatingItem(
    palette: Palette,
    scope: CoroutineScope,
    model: AppViewModel,
    id: Long,
    round: MutableIntState,
) {
        Card {
            TicketRatingCardContent(palette, scope, model, id, round)
        }
}
