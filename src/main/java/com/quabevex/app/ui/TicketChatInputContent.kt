/*
 * Renders a ticket's reply box and sends its draft. TicketChatInputContent shows any error notice,
 * a text field, a photo button that opens the image picker, and a send button; the caller owns
 * every piece of state and passes it in. sendTicketReply marks sending, clears the error, and in
 * the given scope posts the trimmed text, adding files from copyToCache when photos were chosen.
 * On success it empties the draft and photo list and increments round; on failure it stores
 * friendlyMessage in error.
 */
package com.quabevex.app.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

@Composable
internal fun TicketChatInputContent(
    palette: Palette,
    error: MutableState<String?>,
    text: MutableState<String>,
    photos: MutableList<Uri>,
    pick: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    scope: CoroutineScope,
    model: AppViewModel,
    id: Long,
    context: Context,
    sending: MutableState<Boolean>,
    round: MutableIntState,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        error.value?.let { Notice(it, palette.rose) }
        // The text is cut to its first 5000 characters on every change, so a longer paste is
        // truncated.
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it.take(5000) },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp, max = 140.dp),
            placeholder = { Text("پاسخ خود را بنویسید") },
            shape = Radius.tile,
            colors = fieldColors(),
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val selectedCount = photos.size
            // With no photos the button invites attaching one; otherwise it shows the count
            // formatted by fa.
            val photoLabel = if (selectedCount == 0) {
                "پیوست عکس"
            } else {
                "${fa(selectedCount)} عکس"
            }
            SoftButton(
                text = photoLabel,
                icon = Ic.plus,
                compact = true,
                onClick = {
                    runCatching {
                        // launch throws when no app can handle the picker request, and runCatching
                        // turns that into an error notice.
                        pick.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                    }.onFailure {
                        error.value = "این دستگاه برنامه‌ای برای انتخاب عکس ندارد."
                    }
                },
            )
            Spacer(Modifier.weight(1f))
            // Blank text keeps the button disabled, even when photos are chosen.
            PrimaryButton(
                text = "ارسال پاسخ",
                loading = sending.value,
                enabled = text.value.isNotBlank(),
                modifier = Modifier.width(150.dp),
                onClick = {
                    sendTicketReply(scope, sending, error, model, id, context, photos, text, round)
                },
            )
        }
    }
}

/** The send button's click: sends the draft and photos as a reply to ticket [id] in [scope]. */
internal fun sendTicketReply(scope: CoroutineScope, sending: MutableState<Boolean>, error: MutableState<String?>, model: AppViewModel, id: Long, context: Context, photos: MutableList<Uri>, text: MutableState<String>, round: MutableIntState)
{
    // Both are set before the coroutine starts, so loading shows and an old error disappears at
    // once.
    sending.value = true
    error.value = null
    scope.launch {
        runCatching {
            // Without photos the text goes as it is; with photos each | also becomes - before the
            // cached files are attached.
            val sentMessage = if (photos.isEmpty()) {
                model.api.reply(id, text.value.trim(), emptyList())
            } else {
                model.api.reply(
                    id,
                    text.value.trim().replace("|", "-"),
                    copyToCache(context, photos),
                )
            }
            // Draft and photos are cleared only after reply returns, so a failed send keeps them
            // for another try.
            text.value = ""
            photos.clear()
            sentMessage
        }.onSuccess {
            // round is incremented only when the reply succeeded.
            round.value++
            Toast.makeText(context, "پاسخ ارسال شد.", Toast.LENGTH_LONG).show()
        }.onFailure {
            error.value = it.friendlyMessage()
        }
        // Runs after both the success and failure branches, so the button leaves its loading
        // state.
        sending.value = false
    }
}
