/*
 * Posts a ticket reply with its photos copied to cache, then on success clears the draft and bumps
 * round.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

private suspend fun replyTicketAction(model: AppViewModel, id: Long, context: Context, photos: SnapshotStateList<android.net.Uri>, text: MutableState<String>, round: MutableIntState, error: MutableState<String?>, sending: MutableState<Boolean>) {
    // On failure the text and photos stay and error gets the message; sending clears after either
    // outcome.
    try { model.api.reply(id, text.value, copyToCache(context, photos)); text.value = ""; photos.clear(); round.intValue++ } catch (e: Exception) { error.value = message(e) }; sending.value = false
}
