/*
 * Draws the account header row. On the left is a 56dp circle holding the first character of the
 * trimmed name, or a user glyph when there is no name. Beside it is a column with a title and a
 * subtitle. Everything comes from a single read of the account State, so the row recomposes
 * whenever that State changes. When the name is blank, the title falls back to the mobile number
 * passed through fa and then ltr, or to an empty string if there is no mobile either.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Account

/** کارت هویت بالای صفحه: دایرهٔ رنگی (حرف اول) + نام و پلن. */
@Composable
fun LazyItemScope.AccountHeaderItem(
    p: Palette,
    account: State<Account?>,
) {
    val acc = account.value
    val name = acc?.name?.trim().orEmpty()
    // A name made only of spaces trims to empty and counts as missing. For example, "  abc " gives
    // the initial "a", while a null account gives "".
    val initial = if (name.isNotEmpty()) name.take(1) else ""
    Row(
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(p.brandSoft),
            contentAlignment = Alignment.Center,
        ) {
            if (initial.isNotEmpty()) {
                Text(initial, color = p.brandText, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            } else {
                Glyph(Ic.user, tint = p.brandText, size = 26.dp)
            }
        }
        // weight(1f) lets the text column take all the width left after the 56dp circle and the
        // 14dp gap.
        Column(Modifier.weight(1f)) {
            Text(
                if (name.isNotEmpty()) name else acc?.mobile?.let { ltr(fa(it)) } ?: "",
                color = p.ink,
                fontSize = 19.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            val mobile = acc?.mobile
            // موبایل ماسک‌شده و به‌صورت LTR.
            val maskedMobile = if (mobile != null) {
                // Example: "09121234567" gives first4 "0912" and last4 "4567", so the result is
                // "0912 ••• 4567" before fa and ltr. A number of four or fewer characters appears
                // whole in both halves, so "123" gives "123 ••• 123".
                val first4 = mobile.take(4)
                val last4 = mobile.takeLast(4.coerceAtMost(mobile.length))
                ltr(fa("$first4 ••• $last4"))
            } else {
                null
            }
            // Nulls are dropped before joining with the Arabic comma. With no mobile and no plan,
            // the subtitle is an empty Text.
            Text(
                listOfNotNull(maskedMobile, acc?.plan).joinToString("، "),
                color = p.muted,
                fontSize = 13.sp,
            )
        }
    }
}
