package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Affiliate

/** The referral card's content: the commission, the link, and copy and share buttons. */
internal class ReferralLinksLambda(
    private val affiliate: Affiliate,
    private val palette: Palette,
    private val context: Context
) {
    @Composable
    operator fun invoke() {
        // toInt drops any fraction toward zero, so a percent of 12.5 shows as 12.
        Text("از هر خرید دوستانتان ${fa(affiliate.percent.toInt())}٪ پورسانت می‌گیرید.", color = palette.ink, fontWeight = FontWeight.Bold)
        Text(affiliate.link, color = palette.sky, fontSize = 13.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons use the same link text shown above, so what is copied matches what is
            // shared.
            TextButton(onClick = { copy(context, affiliate.link, "لینک کپی شد") }) { Text("کپی لینک", color = palette.sky) }
            TextButton(onClick = { shareText(context, affiliate.link) }) { Text("ارسال", color = palette.sky) }
        }
    }
}

/** How many were invited. */
internal class ReferralStatsLambda(private val palette: Palette, private val affiliate: Affiliate) {
    @Composable
    operator fun invoke() {
        Text("دعوت‌شده‌ها", color = palette.muted, fontSize = 13.sp)
        Text(fa(affiliate.referrals), color = palette.ink, fontWeight = FontWeight.Bold)
    }
}

/** What the referrals have earned so far. */
internal class ReferralEarningsLambda(private val palette: Palette, private val affiliate: Affiliate) {
    @Composable
    operator fun invoke() {
        Text("کل درآمد", color = palette.muted, fontSize = 13.sp)
        Text(toman(affiliate.summary.earned), color = palette.ink, fontWeight = FontWeight.Bold)
    }
}
