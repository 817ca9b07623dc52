/*
 * Lays out four equal-width shortcut tiles in one horizontal row, each navigating to a fixed route
 * when clicked. Only the notifications tile takes its badge from data, the unread count on the
 * account state; the other three pass a constant 0. Reading account.value inside the row means the
 * badge updates whenever the account state changes.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.quabevex.app.data.Account

/** ردیف دسترسی سریع: اعلان‌ها، پشتیبانی، عیب‌یابی، آموزش‌ها. */
@Composable
fun LazyItemScope.AccountTabQuickTiles(nav: NavController, account: State<Account?>) {
        // spacedBy(8.dp) adds gaps only between tiles, so with each tile weighted 1f every tile
        // gets a quarter of the width left after the three 8dp gaps.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Falls back to 0 when the account is null or has no unread count, so the badge value
            // is never null.
            val unread = account.value?.unreadNotifications ?: 0
            QuickTile(
                label = "اطلاعیه‌ها",
                icon = Ic.bell,
                badge = unread,
                onClick = { nav.navigate("notifications") },
                modifier = Modifier
                    .weight(1f),
            )
            // This badge is fixed at 0 and does not depend on the account state, unlike the
            // notifications tile.
            QuickTile(
                label = "پشتیبانی",
                icon = Ic.chat,
                badge = 0,
                onClick = { nav.navigate("tickets") },
                modifier = Modifier
                    .weight(1f),
            )
            QuickTile(
                label = "عیب‌یابی",
                icon = Ic.pulse,
                badge = 0,
                onClick = { nav.navigate("troubleshoot") },
                modifier = Modifier
                    .weight(1f),
            )
            QuickTile(
                label = "آموزش‌ها",
                icon = Ic.book,
                badge = 0,
                onClick = { nav.navigate("tutorials") },
                modifier = Modifier
                    .weight(1f),
            )
        }
}
