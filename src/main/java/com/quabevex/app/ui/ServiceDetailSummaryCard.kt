/*
 * Draws the inside of the service summary card: remaining traffic against its limit, days left, a
 * progress bar, expiry date, status pill and username. The caller supplies the remaining fraction
 * and tone colour. The service is read from the State on each access. Because it runs as a
 * ColumnScope extension, its rows go straight into the enclosing card column.
 */
package com.quabevex.app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Service

internal class ServiceDetailSummaryCard(private val left: Float, private val p: Palette, private val tone: Color, private val sDelegate: State<Service>) {
    private val s: Service get() = sDelegate.value

    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.Bottom) {
            Column(Modifier.weight(1f)) {
                Text("حجم مانده", color = p.muted, fontSize = 13.sp)
                Row(verticalAlignment = Alignment.Bottom) {
                    // A null remaining value means no figure exists, and the large text then shows
                    // the unlimited label instead of a number.
                    val remainingBytes = s.traffic.remainingBytes
                    // Number in large type; its unit follows in the smaller text.
                    val display = if (remainingBytes != null) bytesFa(remainingBytes).substringBefore(" ") else "نامحدود"
                    Text(display, color = tone, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    if (s.traffic.limitBytes > 0) {
                        // The unit and "of limit" text appear only when a positive limit exists.
                        // Here a null remaining is formatted as 0, so the unit part can still be
                        // cut from the formatted text.
                        val remaining = bytesFa(s.traffic.remainingBytes ?: 0L)
                        Text(" " + remaining.substringAfter(" ") + " از " + bytesFa(s.traffic.limitBytes), Modifier.padding(bottom = 7.dp), color = p.muted, fontSize = 14.sp)
                    }
                }
            }

            Column(horizontalAlignment = Alignment.End) {
                Text("زمان مانده", color = p.muted, fontSize = 13.sp)
                // Days left takes priority. Without it, a service waiting for first use shows that
                // phrase, and any other service shows a dash.
                val dl = s.daysLeft?.let { fa(it) + " روز" } ?: if (s.waitingFirstUse) "از اولین اتصال" else "—"
                Text(dl, color = p.ink, fontSize = 21.sp, fontWeight = FontWeight.Bold)
            }
        }

        // The bar appears only with a positive limit, the same case in which the caller computes a
        // real fraction.
        if (s.traffic.limitBytes > 0) {
            // The value is clamped to 0..1, so for example 1.3 draws a full bar and -0.2 an empty
            // one. Each change of left animates over 700 ms.
            val progress = animateFloatAsState(left.coerceIn(0f, 1f), tween(700), label = "left")
            Box(Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(5.dp)).background(p.line)) {
                // The inner bar's width is that fraction of the track, so 0.25 fills a quarter.
                Box(Modifier.fillMaxWidth(progress.value).height(10.dp).clip(RoundedCornerShape(5.dp)).background(tone))
            }
        }

        Row {
            // When there is no expiry, the empty text still takes the weighted width, which keeps
            // the pill pushed to the end.
            val ex = s.expiresAt?.let { "تا " + dateFa(it) } ?: ""
            Text(ex, Modifier.weight(1f), color = p.muted, fontSize = 12.sp)
            // The pill uses the brand colour only for "active" and rose for every other status.
            Pill(statusLabel(s.status), if (s.status == "active") p.brandText else p.rose)
        }
        val username = s.username
        if (username != null) Text("نام کاربری: " + ltr(username), color = p.muted, fontSize = 12.sp)
    }
}
