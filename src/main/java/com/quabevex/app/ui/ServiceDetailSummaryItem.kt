/*
 * Computes the remaining-traffic fraction and status tone for a service, then draws
 * ServiceDetailSummaryCard inside a Card, passing the same service State along.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.quabevex.app.data.Service

internal class ServiceDetailSummaryItem(private val p: Palette, private val sDelegate: State<Service>) {
    private val s: Service get() = sDelegate.value

    @Composable
    operator fun LazyItemScope.invoke() {
        // Example: 2 GB left of 8 GB gives 0.25. A null remaining counts as 0. Without a positive
        // limit the result is 1f, which also avoids dividing by zero.
        val left = if (s.traffic.limitBytes > 0) (s.traffic.remainingBytes ?: 0L).toFloat() / s.traffic.limitBytes else 1f
        val tone = statusTone(s, p)
        // The with block brings the card's extension invoke into scope so it runs on the Card
        // content receiver.
        Card(content = { with(ServiceDetailSummaryCard(left, p, tone, sDelegate)) { this@Card.invoke() } })
    }
}
