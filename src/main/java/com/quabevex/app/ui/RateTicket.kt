/*
 * Sends a star rating for ticket id, ignores any failure, then increments round either way.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState

internal suspend fun rateTicket(
    model: AppViewModel,
    id: Long,
    n: Int,
    round: MutableIntState,
) {
    runCatching { model.api.rateTicket(id, n) }
    round.value++
}
