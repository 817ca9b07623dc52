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
        // Every tile has weight 1f, so the four share the row's width equally, with 8 dp between
        // neighbours.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier,
        ) {
            val bellIcon = Ic.bell
            // A null account, for example before it loads, gives 0, the same badge value the other
            // three tiles always pass.
            val unread = account.value?.unreadNotifications ?: 0
            QuickTile(
                label = "اطلاعیه‌ها",
                icon = bellIcon,
                badge = unread,
                onClick = { nav.navigate("notifications") },
                modifier = Modifier
                    .weight(1f),
            )
            val supportIcon = Ic.chat
            QuickTile(
                label = "پشتیبانی",
                icon = supportIcon,
                badge = 0,
                onClick = { nav.navigate("tickets") },
                modifier = Modifier
                    .weight(1f),
            )
            val troubleshootIcon = Ic.pulse
            QuickTile(
                label = "عیب‌یابی",
                icon = troubleshootIcon,
                badge = 0,
                onClick = { nav.navigate("troubleshoot") },
                modifier = Modifier
                    .weight(1f),
            )
            val tutorialsIcon = Ic.book
            QuickTile(
                label = "آموزش‌ها",
                icon = tutorialsIcon,
                badge = 0,
                onClick = { nav.navigate("tutorials") },
                modifier = Modifier
                    .weight(1f),
            )
        }
}
