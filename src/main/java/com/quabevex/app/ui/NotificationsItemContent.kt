/*
 * Renders one lazy-list item that shows either the user's notifications (when the tab state is 0)
 * or news (any other value). Each branch hands Loaded a key and a loader lambda, then draws the
 * returned list as cards in a column spaced 10dp apart. Notifications are marked read in bulk
 * right after loading. News items are marked read one by one as their cards are composed.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NotificationsItemContent(
    private val vm: AppViewModel,
    private val tab: MutableIntState,
    private val palette: Palette
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        if (tab.intValue == 0) {
            Loaded("n", {
                // The list is fetched before readNotifications runs, so its read flags still show
                // which messages were unread until it is fetched again.
                val l = vm.api.notifications()
                // Marking as read and refreshing the account are best effort; the list is shown either way.
                runCatching {
                    vm.api.readNotifications()
                    vm.account.value = vm.api.me()
                }
                l
            }) { l, _ ->
                Column(Modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // On an empty list the forEach below draws nothing, so only the empty-state
                    // text appears.
                    if (l.isEmpty()) Empty("پیامی ندارید.")
                    l.forEach { n -> Card {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // For unread items only, an 8dp brand-colored dot is drawn, padded 8dp
                            // from the top to line up with the text, and given a content
                            // description so screen readers announce it.
                            if (!n.read) Box(Modifier.padding(top = 8.dp).size(8.dp).clip(CircleShape).background(palette.brand).semantics { contentDescription = "خوانده\u200cنشده" })
                            Text(n.message, Modifier.weight(1f), color = palette.ink, fontSize = 14.sp, fontWeight = if(n.read) FontWeight.Normal else FontWeight.Bold, lineHeight = 22.sp)
                        }
                        // Items with a null createdAt show no date line.
                        n.createdAt?.let { Text(dateFa(it, true), color = palette.muted, fontSize = 12.sp) }
                    } }
                }
            }
        } else {
            Loaded("news", { vm.api.news() }) { l, _ ->
                Column(Modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    if (l.isEmpty()) Empty("خبری نیست.")
                    // Keying the effect on n.id means each news id sends at most one readNews call
                    // while it stays composed, and only when it is unread; any failure is dropped.
                    l.forEach { n -> LaunchedEffect(n.id) { if (!n.read) runCatching { vm.api.readNews(n.id) } }; Card { Text(n.title, color = palette.ink, fontWeight = FontWeight.Bold); Html(n.html) } }
                }
            }
        }
    }
}
