package com.quabevex.app.ui

import androidx.compose.runtime.MutableIntState

// A failed close is ignored; the chat is refreshed either way.
internal suspend fun closeTicketAction(model: AppViewModel, id: Long, round: MutableIntState) { runCatching { model.api.closeTicket(id) }; round.intValue++ }
