/*
 * Lays out the usage screen from top to bottom. It shows the chart card, or an empty message when
 * total bytes are zero or less. Below that come the total and daily-average cards side by side,
 * then a notice of the estimated days left when usage provides one.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quabevex.app.data.Usage

@Composable
fun UsageContent(usage: Usage, days: MutableIntState, palette: Palette) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // At zero or less the chart is replaced by a message, so the chart is only drawn when some
        // usage exists.
        if (usage.totalBytes <= 0) {
            Empty("در این ${fa(days.intValue)} روز مصرفی ثبت نشده است.")
        } else {
            Card {
                UsageCardContent(usage = usage, palette = palette, days = days)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Card(Modifier.weight(1f)) {
                TotalBytesCard(usage = usage, palette = palette)
            }
            Card(Modifier.weight(1f)) {
                AverageBytesCard(usage = usage, palette = palette)
            }
        }
        usage.daysUntilEmpty?.let {
            Notice(
                "با همین مصرف، حجم شما حدود ${fa(it)} روز دیگر تمام می\u200cشود.",
                palette.sky,
            )
        }
    }
}
