/*
 * Renders the new-ticket form: department choice, subject and body fields, FAQ suggestions, image
 * picking, a device-info switch, the send button and the FAQ list. All form values live in state
 * remembered inside invoke, so they survive recomposition but start fresh when the composable
 * leaves composition. Sending runs model.sendTicket in the injected scope with a snapshot of that
 * state. On success it pops the navigation back stack; on failure it keeps the form and shows the
 * exception message.
 */
package com.quabevex.app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.quabevex.app.data.SupportInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NewTicketContent(
    private val model: AppViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val serviceId: Long?,
    private val nav: NavHostController,
    private val palette: Palette,
) {

    @Composable
    operator fun invoke(
        info: SupportInfo,
        onReload: () -> Unit,
    ) {
        // Starts on the first department's id, or null when info.departments is empty; the chips
        // are hidden when there is only one department, so that department stays preselected.
        var department by remember { mutableStateOf(info.departments.firstOrNull()?.id) }
        var subject by remember { mutableStateOf("") }
        var body by remember { mutableStateOf("") }
        var includeDeviceInfo by remember { mutableStateOf(true) }
        val files = remember { mutableStateListOf<Uri>() }
        var sending by remember { mutableStateOf(false) }
        var sendError by remember { mutableStateOf<String?>(null) }
        // The multi-select picker returns the whole new selection, and an empty list when the user
        // cancels, so cancelling also clears earlier picks.
        val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) {
            replacePicked(files, it)
        }
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (info.departments.size > 1) {
                Section("دپارتمان")
                for (dep in info.departments) {
                    Chip(dep.name, department == dep.id) {
                        department = dep.id
                    }
                }
            }
            // Input longer than 150 characters is cut rather than rejected: pasting 200 characters
            // keeps the first 150.
            OutlinedTextField(
                value = subject,
                onValueChange = { subject = it.take(150) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("موضوع") },
                singleLine = true,
                colors = fieldColors(),
            )
            // The body follows the same truncation rule, with a 5000-character cap.
            OutlinedTextField(
                value = body,
                onValueChange = { body = it.take(5000) },
                modifier = Modifier.fillMaxWidth().height(160.dp),
                label = { Text("توضیحات") },
                colors = fieldColors(),
            )
            // Subject and body are joined with a space, so when both are empty the suggestions
            // receive a single space.
            Suggestions(model, info.faqs, "$subject $body")
            OutlinedButton(
                onClick = {
                    // Devices without a photo picker throw when the request is launched
                    runCatching {
                        pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }.onFailure {
                        model.message.value = "این دستگاه برنامه\u200cای برای انتخاب عکس ندارد."
                    }
                },
            ) {
                with(PhotoCountLabel(files, palette)) { invoke() }
            }
            Card {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("ارسال اطلاعات دستگاه", modifier = Modifier.weight(1f))
                    Switch(checked = includeDeviceInfo, onCheckedChange = { includeDeviceInfo = it })
                }
            }
            // Copied to a local val because a delegated var cannot be smart-cast to non-null; a
            // failed send whose exception has a null message therefore shows no notice.
            val error = sendError
            if (error != null) {
                Notice(error, palette.rose)
            }
            // Sending is allowed only when both subject and body contain non-whitespace text.
            PrimaryButton("ارسال تیکت", sending, subject.isNotBlank() && body.isNotBlank()) {
                // Set before the coroutine starts and cleared in finally, so it returns to false
                // after both success and failure.
                sending = true
                scope.launch {
                    try {
                        // files.toList() copies the picked URIs, so images picked while the
                        // request is running do not change what is sent.
                        model.sendTicket(
                            context,
                            serviceId,
                            department,
                            subject,
                            body,
                            files.toList(),
                            includeDeviceInfo,
                        )
                        // Reached only if sendTicket returns without throwing, which leaves the
                        // form screen.
                        nav.popBackStack()
                    } catch (e: Exception) {
                        sendError = e.message
                    } finally {
                        sending = false
                    }
                }
            }
            if (info.faqs.isNotEmpty()) {
                Section("سؤال\u200cهای پرتکرار")
                for (faq in info.faqs) {
                    Card {
                        with(FaqCardContent(faq, palette)) { invoke() }
                    }
                }
            }
        }
    }
}

/** Puts [picked] in place of everything [files] held. */
internal fun replacePicked(files: MutableList<Uri>, picked: List<Uri>) {
    files.clear()
    files.addAll(picked)
}
