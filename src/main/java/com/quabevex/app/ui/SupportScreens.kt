/*
 * Builds the support section's Compose screens for notifications, support contact, tutorials,
 * ticket chat and new tickets, plus the helpers they share. Several screens wrap a Page whose
 * LazyListScope body comes from an internal extension function, so that body can be built apart
 * from the screen. Remote data arrives through vm.api, either inside Loaded or through
 * produceState. Form and selection state lives in remembered MutableStates that are passed down to
 * the item builders. Suggestions ranks FAQs and tutorials against typed ticket text with normalize
 * and searchWords, and copyToCache turns picked content URIs into cache files for upload.
 */
@file:JvmName("SupportScreensKt")
@file:JvmMultifileClass

package com.quabevex.app.ui

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.quabevex.app.data.SupportInfo
import com.quabevex.app.data.Ticket
import com.quabevex.app.data.TutorialCategory
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Common Persian filler words that are ignored when matching a ticket text against FAQs and tutorials
private val STOP_WORDS = setOf(
    "\u0633\u0644\u0627\u0645", "\u0628\u0631\u0627\u06cc", "\u0627\u06cc\u0646", "\u06a9\u0647", "\u0631\u0627",
    "\u0627\u0633\u062a", "\u0647\u0633\u062a", "\u062f\u0627\u0631\u0645", "\u0645\u06cc\u0634\u0647",
    "\u0645\u06cc\u200c\u0634\u0647", "\u0646\u0645\u06cc\u0634\u0647", "\u0686\u0631\u0627",
    "\u0644\u0637\u0641\u0627", "\u0644\u0637\u0641\u0627\u064b", "\u0645\u0645\u0646\u0648\u0646",
    "\u0628\u0627", "\u0627\u0632", "\u0628\u0647", "\u062f\u0631", "\u0645\u0646", "\u06cc\u06a9",
    "\u06a9\u0646\u0645", "\u06a9\u0646\u06cc\u062f", "\u0634\u062f\u0647", "\u0634\u062f", "\u0647\u0645",
    "\u0648\u0644\u06cc", "\u0627\u0645\u0627",
)

// Labels of the diagnostic fields attached to a ticket, mapped to their keys
internal val DIAG_KEYS = mapOf(
    "\u0627\u067e\u0631\u0627\u062a\u0648\u0631" to "operator",
    "\u0634\u0628\u06a9\u0647" to "network",
    "\u0627\u0646\u062f\u0631\u0648\u06cc\u062f" to "android",
    "\u06af\u0648\u0634\u06cc" to "device",
    "\u0646\u0633\u062e\u0647\u200c\u06cc \u0628\u0631\u0646\u0627\u0645\u0647" to "app_version",
    "\u0644\u0648\u06a9\u06cc\u0634\u0646" to "location",
    "\u0647\u0633\u062a\u0647" to "protocol",
)

/**
 * Shows notifications under a tab bar; the selected tab index starts at 0 and is remembered here,
 * so it survives recomposition of the page body.
 */
@Composable
fun NotificationsScreen(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val tab = remember { mutableIntStateOf(0) }
    Page("\u0627\u0637\u0644\u0627\u0639\u06cc\u0647\u200c\u0647\u0627", onBack = { nav.popBackStack() }) {
        notificationsPage(tab, vm, p)
    }
}

/** NotificationsScreen's items: the tabs, then the chosen tab's list. */
internal fun LazyListScope.notificationsPage(tab: MutableIntState, vm: AppViewModel, p: Palette)
{
        // NotificationsTabs and NotificationsItemContent each return something that is applied to
        // this item scope; both get the same tab state, so choosing a tab in the first changes
        // what the second shows.
        item { NotificationsTabs(tab)(this) }
        item {
            NotificationsItemContent(vm, tab, p)(this)
        }
}

@Composable
fun TicketsScreen(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val tg = vm.bootstrap.value?.support?.telegram
    Page("پشتیبانی", onBack = { nav.popBackStack() },
        topBar = { Header("پشتیبانی") }
    ) {
        // The support link row appears only once bootstrap data has loaded and carries that link;
        // otherwise the page shows just the ticket list.
        if (tg != null) item { Tab("تلگرام") { openUrl(ctx, tg) } }
        item { Tickets(vm, nav) }
    }
}

@Composable
fun TutorialsScreen(vm: AppViewModel, nav: NavController) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    // Holds the id of the one tutorial whose HTML is expanded; null means every tutorial is
    // collapsed.
    val sel = remember { mutableStateOf<Long?>(null) }
    Page("\u0622\u0645\u0648\u0632\u0634\u200c\u0647\u0627", onBack = { nav.popBackStack() }) {
        tutorialsPage(vm, sel, p)
    }
}

// The tutorials page body, called from its Page
internal fun LazyListScope.tutorialsPage(vm: AppViewModel, selState: MutableState<Long?>, p: Palette)
{
    // Delegating to selState lets the click lambdas below read and write the shared state as a
    // plain variable.
    var sel by selState
        item {
            Loaded(Unit, { vm.api.tutorials() }) { cats: List<TutorialCategory> ->
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    cats.forEach { cat ->
                        Card {
                            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                Text(cat.name, color = p.ink, fontSize = 16.sp)
                                cat.tutorials.forEach { tut ->
                                    val tid = tut.id
                                    // Tapping the open tutorial collapses it, and tapping another
                                    // one switches to it. A tutorial with a null id sets sel to
                                    // null, so tapping it only collapses whatever was open, and
                                    // its own HTML never shows.
                                    Text(tut.title, color = p.ink, fontSize = 14.sp,
                                        modifier = Modifier.fillMaxWidth()
                                            .clickable { sel = if (sel == tid) null else tid }
                                            .padding(vertical = 8.dp))
                                    if (tid != null && sel == tid) Html(tut.html)
                                }
                            }
                        }
                    }
                }
            }
        }
}

@Composable
fun TicketChatScreen(vm: AppViewModel, nav: NavController, id: Long) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Counter handed to the rating, reply and close actions; a new value changes the key passed to
    // Loaded below.
    val reload = remember { mutableIntStateOf(0) }
    val text = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val sending = remember { mutableStateOf(false) }
    val closing = remember { mutableStateOf(false) }
    // Picked images are kept as content URIs in state remembered outside Loaded, so the list is
    // not reset when the ticket reloads.
    val photos = remember { mutableStateListOf<Uri>() }
    // PickVisualMedia returns one URI per launch, or null when the picker is cancelled, so each
    // pick appends at most one photo.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) photos.add(uri)
    }
    // The key pairs the ticket id with the reload counter, so a different id or a bumped counter
    // gives Loaded a new key. The whole Page is built from the loaded ticket, which is why its
    // title is the ticket subject.
    Loaded(id to reload.intValue, { vm.api.ticket(id) }) { ticket: Ticket ->
        Page(ticket.subject, onBack = { nav.popBackStack() }) {
            // Each reply becomes its own lazy item, in list order.
            ticket.replies.forEach { reply -> item { Bubble(reply) } }
            // A closed ticket takes no more replies; it may be rated once.
            if (ticket.status == "closed") {
                item { TicketClosedNotice(p) }
                if (ticket.canRate) item { TicketRatingItem(p, scope, vm, id, reload) }
            } else {
                item { TicketChatInputContent(p, error, text, photos, pick, scope, vm, id, ctx, sending, reload) }
                item { TicketCloseButton(p, closing) }
            }
        }
    }
    // The close button only raises the flag; the request runs here and the chat reloads after it.
    if (closing.value) {
        // Keyed on Unit, the effect starts when closing turns true and this branch enters
        // composition. Resetting the flag removes the branch, so a later press starts a fresh
        // effect.
        LaunchedEffect(Unit) {
            closeTicketAction(vm, id, reload)
            closing.value = false
        }
    }
}

@Composable
private fun Bubble(reply: Ticket.Reply) {
    val p = LocalPalette.current
    // Only replies whose sender is exactly "you" count as the user's own; every other value is
    // drawn as a support reply.
    val mine = reply.from == "you"
    // Own replies sit at the start edge and support replies at the end edge; in a right-to-left
    // layout the start edge is the right side.
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterStart else Alignment.CenterEnd) {
        // The corner with the small radius points towards the sender's side
        val shape = if (mine) {
            RoundedCornerShape(topStart = 6.dp, topEnd = 20.dp, bottomEnd = 20.dp, bottomStart = 20.dp)
        } else {
            RoundedCornerShape(topStart = 20.dp, topEnd = 6.dp, bottomEnd = 20.dp, bottomStart = 20.dp)
        }
        // Width is capped at 320dp, and the clip comes before the background so the fill follows
        // the rounded shape. Own bubbles get the surface colour plus an outline in the same shape;
        // support bubbles get a 12% brand tint and no border.
        Column(
            Modifier.widthIn(max = 320.dp).clip(shape)
                .background(if (mine) p.surface else p.brand.copy(alpha = 0.12f))
                .then(if (mine) Modifier.border(1.dp, p.line, shape) else Modifier)
                .padding(horizontal = 14.dp, vertical = 10.dp)
        ) {
            Text(if (mine) "شما" else "پشتیبانی", color = if (mine) p.muted else p.brandText,
                fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(reply.body, color = p.ink, fontSize = 14.sp, lineHeight = 22.sp)
            // Attachments are listed by name only, one line each.
            reply.attachments.forEach { file ->
                Text("پیوست: ${file.name}", color = p.muted, fontSize = 12.sp)
            }
            // The timestamp line is left out when the reply has no time.
            reply.at?.let { at ->
                Text(dateFa(at, true), color = p.muted, fontSize = 11.sp)
            }
        }
    }
}

@Composable
fun Html(html: String) {
    val p = LocalPalette.current
    // The factory builds the TextView once. Update runs again on recomposition, so new html or new
    // palette colours are applied to the same view.
    AndroidView(
        factory = { context ->
            createHtmlTextView(context)
        },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            bindHtml(p, html, view)
        }
    )
}

/** Html's factory: the TextView the html is shown in, laid out right to left. */
internal fun createHtmlTextView(context: Context): TextView =
            TextView(context).apply {
                // The text size is in sp, and the 1.4f multiplier scales the default line height.
                textSize = 14f
                setLineSpacing(0f, 1.4f)
                textDirection = View.TEXT_DIRECTION_RTL
            }

/** Html's update: the view takes the palette's colours and shows [html] with working links. */
internal fun bindHtml(p: Palette, html: String, view: TextView)
{
            view.setTextColor(p.ink.toArgb())
            view.setLinkTextColor(p.sky.toArgb())
            // FROM_HTML_MODE_COMPACT separates block elements with single line breaks rather than
            // blank lines.
            view.text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            // Without LinkMovementMethod the link spans would still be drawn, but tapping them
            // would not follow the link.
            view.movementMethod = LinkMovementMethod.getInstance()
}

@Composable
fun NewTicketScreen(vm: AppViewModel, nav: NavController, prefill: Long?) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    Page("تیکت تازه", onBack = { nav.popBackStack() }) {
        newTicketPage(vm, scope, ctx, prefill, nav, p)
    }
}

// The new ticket page body, called from its Page
internal fun LazyListScope.newTicketPage(
    vm: AppViewModel,
    scope: CoroutineScope,
    ctx: Context,
    prefill: Long?,
    nav: NavController,
    p: Palette,
) {
    // NavKt hands every screen the NavHostController it remembers.
    item { NewTicketLoaded(vm, scope, ctx, prefill, nav as NavHostController, p)(this) }
}

@Composable
internal fun Suggestions(vm: AppViewModel, faqs: List<SupportInfo.Faq>, text: String) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    // Tutorials are fetched once when Suggestions enters composition. Any failure leaves the list
    // empty, so then only FAQs can match.
    val tutorials by produceState(emptyList<TutorialCategory.Tutorial>()) {
        value = runCatching { vm.api.tutorials().flatMap { it.tutorials } }.getOrDefault(emptyList())
    }
    // Words are recomputed only when text changes; with no usable word, nothing is drawn.
    val words = remember(text) { searchWords(text) }
    if (words.isEmpty()) return

    // Number of search words that occur in the given text
    fun score(s: String): Int {
        val normalized = normalize(s)
        // Matching is by substring, so a search word also counts inside a longer word, and each
        // word counts at most once. For example, words ["abc", "xyz"] scored against "abcd xyz"
        // give 2.
        return words.count { normalized.contains(it) }
    }

    // Items that score zero are dropped before ranking.
    val faqHits = faqs.map { it to score(it.question + " " + it.answer) }.filter { it.second > 0 }
    // Tags are replaced by spaces before scoring, so words inside markup never match and text from
    // neighbouring elements stays separate.
    val tutorialHits = tutorials
        .map { it to score(it.title + " " + Regex("<[^>]+>").replace(it.html, " ")) }
        .filter { it.second > 0 }
    // Best three matches; the third component marks FAQs (0) and tutorials (1)
    val hits = (faqHits.map { Triple(it.second, it.first as Any, 0) } +
        tutorialHits.map { Triple(it.second, it.first as Any, 1) })
        .sortedByDescending { it.first }
        .take(3)
    // sortedByDescending is stable, so on equal scores FAQs stay ahead of tutorials and each keeps
    // its list order. For example, FAQ 2, FAQ 1 and tutorial 3 rank as tutorial, then FAQ 2, then
    // FAQ 1. An empty result means nothing matched, and no card is drawn.
    if (hits.isEmpty()) return

    // Holds the one expanded suggestion, compared by equality with the FAQ or tutorial object
    // itself.
    val open = remember { mutableStateOf<Any?>(null) }
    Card {
        // Each hit goes on as its item paired with its score; the FAQ-or-tutorial marker is not
        // passed along.
        SuggestionsBlock(p, hits.map { it.second to it.first }, open, ctx)
    }
}

// Lower-cases, maps Arabic yeh and kaf to their Persian forms and turns zero-width non-joiners into spaces
private fun normalize(s: String): String =
    s.lowercase(Locale.ROOT)
        .replace('\u064a', '\u06cc')
        .replace('\u0643', '\u06a9')
        .replace("\u200c", " ")

/**
 * Splits the normalized text on whitespace and common punctuation. It keeps words of at least
 * three characters that are not stop words, drops repeats and keeps the first twelve. For example,
 * "Hello, hello world!! hi" gives ["hello", "world"].
 */
private fun searchWords(s: String): List<String> =
    normalize(s)
        .split(Regex("[\\s\u060c,.\u061f?!:;()\u00ab\u00bb\"'-]+"))
        .filter { it.length >= 3 && it !in STOP_WORDS }
        .distinct()
        .take(12)

/**
 * Copies each URI into a "shared" folder under the app cache and returns the written files in
 * input order. Each name combines the current time with the index, so two URIs in one call never
 * get the same name. A URI whose stream cannot be opened or copied is skipped, so the result can
 * be shorter than the input, and an empty input gives an empty list.
 */
internal fun copyToCache(ctx: Context, uris: List<Uri>): List<File> {
    val dir = File(ctx.cacheDir, "shared").apply { mkdirs() }
    return uris.mapIndexed { i, u ->
        runCatching {
            val f = File(dir, "photo-${System.currentTimeMillis()}-$i.jpg")
            ctx.contentResolver.openInputStream(u)!!.use { inp -> FileOutputStream(f).use { inp.copyTo(it) } }
            f
        }.getOrNull()
    }.filterNotNull()
}

/** A plainer form of [NewTicketScreen]; nothing calls it, [NewTicketScreen] is the one in use. */
@Composable
private fun NewTicketScreenThin(vm: AppViewModel, nav: NavController, prefill: Long?) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()

    Page("تیکت تازه", onBack = { nav.popBackStack() }) {
        item {
            // Body text, chosen files, the sending flag and the error message are remembered
            // inside this item and reset only when it leaves composition.
            var body by remember { mutableStateOf("") }
            var photos by remember { mutableStateOf<List<File>>(emptyList()) }
            var sending by remember { mutableStateOf(false) }
            var err by remember { mutableStateOf<String?>(null) }

            // The picker allows up to three images per launch, and take(3) caps the total at
            // three, favouring files already chosen. For example, two chosen plus three new keeps
            // the two and the first new one.
            val picker = rememberLauncherForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(3)
            ) { uris -> if (uris.isNotEmpty()) photos = (photos + copyToCache(ctx, uris)).take(3) }

            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Text("توضیحات تیکت", color = p.ink, fontSize = 14.sp)
                Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
                    .background(p.surface).border(1.dp, p.line, RoundedCornerShape(18.dp))) {
                    BasicTextField(
                        value = body, onValueChange = { body = it },
                        textStyle = TextStyle(color = p.ink, fontSize = 15.sp),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
                    )
                }
                Text("ارسال اطلاعات خودکار", color = p.ink, fontSize = 13.sp)
                // Lists the diagnostic labels that are sent along with the ticket.
                Text(DIAG_KEYS.keys.joinToString("، "), color = p.muted, fontSize = 12.sp)
                Box(Modifier.clip(RoundedCornerShape(18.dp)).background(p.surface)
                    .border(1.dp, p.line, RoundedCornerShape(18.dp))
                    .clickable {
                        picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }
                    .padding(horizontal = 22.dp, vertical = 16.dp)) {
                    Text("تصویر", color = p.muted, fontSize = 14.sp)
                }
                // Tapping a file name removes that file from the upload list.
                photos.forEach { f ->
                    Text(f.name, color = p.muted, fontSize = 12.sp,
                        modifier = Modifier.clickable { photos = photos - f })
                }
                // The message is either the exception's own text or a fixed fallback when the
                // exception has none.
                if (err != null) Text(err!!, color = Color(0xFFE55160), fontSize = 12.sp)
                Button(onClick = {
                    sending = true; err = null
                    scope.launch {
                        runCatching {
                            // Diagnostics arrive keyed by label and are renamed to their DIAG_KEYS
                            // values; a label missing from the map keeps its own text as the key.
                            vm.api.openTicket("", body.trim(), null, prefill, photos, diagnostics(ctx, vm).mapKeys { (k, _) -> DIAG_KEYS[k] ?: k })
                            // This runs only if openTicket returns without throwing, so the
                            // screen stays open on failure and shows the message.
                            nav.popBackStack()
                        }.onFailure { err = it.message ?: "ارسال تیکت ناموفق بود" }
                        // sending is reset after both success and failure, which enables the
                        // button again.
                        sending = false
                    }
                }, enabled = !sending) { Text("ارسال تیکت") }
            }
        }
    }
}

/** A plainer form of [Suggestions]; nothing calls it, [Suggestions] is the one in use. */
@Composable
private fun SuggestionsThin(vm: AppViewModel, faqs: List<SupportInfo.Faq>, text: String) {
    val p = LocalPalette.current
    val ctx = LocalContext.current
    // Fetched once when this enters composition, and empty on failure, the same as in Suggestions.
    val tutorials by produceState(emptyList<TutorialCategory.Tutorial>()) {
        value = runCatching { vm.api.tutorials().flatMap { it.tutorials } }.getOrDefault(emptyList())
    }
    val words = remember(text) { searchWords(text) }
    if (words.isEmpty()) return

    // Number of search words that occur in the given text
    fun score(s: String): Int {
        val normalized = normalize(s)
        return words.count { normalized.contains(it) }
    }

    val faqHits = faqs.map { it to score(it.question + " " + it.answer) }.filter { it.second > 0 }
    val tutorialHits = tutorials
        .map { it to score(it.title + " " + Regex("<[^>]+>").replace(it.html, " ")) }
        .filter { it.second > 0 }
    // Best three matches; the third component marks FAQs (0) and tutorials (1)
    val hits = (faqHits.map { Triple(it.second, it.first as Any, 0) } +
        tutorialHits.map { Triple(it.second, it.first as Any, 1) })
        .sortedByDescending { it.first }
        .take(3)
    if (hits.isEmpty()) return

    // Holds the one expanded hit; tapping its title again sets it back to null.
    var open by remember { mutableStateOf<Any?>(null) }
    Card {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The kind value picks the cast: 0 is read as an FAQ and any other value as a
            // tutorial. Only the open hit shows its FAQ answer as plain text or its tutorial body
            // through Html.
            hits.forEach { (_, item, kind) ->
                val title = if (kind == 0) (item as SupportInfo.Faq).question
                else (item as TutorialCategory.Tutorial).title
                Text(title, color = p.ink, fontSize = 14.sp,
                    modifier = Modifier.fillMaxWidth().clickable { open = if (open == item) null else item })
                if (open == item) {
                    if (kind == 0) Text((item as SupportInfo.Faq).answer, color = p.muted, fontSize = 13.sp)
                    else Html((item as TutorialCategory.Tutorial).html)
                }
            }
        }
    }
}
