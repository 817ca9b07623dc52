/*
 * Draws a per-day usage bar chart with a tap-to-inspect readout above it and first and last day
 * labels below. The selected bar index lives in remembered state that the tap handler writes and
 * the bar drawing reads. Both must place index 0 at the right edge with 4 dp gaps, or taps select
 * the wrong bar.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quabevex.app.data.Usage

@Composable
fun UsageCardContent(usage: Usage, palette: Palette, days: MutableIntState) {
    // An empty list or a peak of at most 1 byte gives 1, so the bar scale never divides by zero.
    val max = usage.days.maxOfOrNull { it.bytes }?.takeIf { it > 1 } ?: 1L
    // Index of the tapped bar, -1 while none is selected
    val selection = remember(usage) { mutableIntStateOf(-1) }
    // With -1, getOrNull returns null, so the muted prompt shows until a bar is tapped.
    val selectedIndex = selection.intValue
    val selected = usage.days.getOrNull(selectedIndex)
    Text(
        selected?.let { "${it.day.dayFa()}: ${it.bytes.bytesFa()}" }
            ?: "برای دیدن مصرف هر روز، روی ستون آن بزنید.",
        color = if (selectedIndex >= 0) palette.ink else palette.muted,
        fontSize = 13.sp,
        fontWeight = if (selectedIndex >= 0) FontWeight.Bold else FontWeight.Normal,
    )
    // Keying pointerInput on usage restarts the tap handler with the new day list, just as
    // remember(usage) resets the selection to -1.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .semantics { describeUsage(days) }
            .pointerInput(usage) { selectTappedDay(usage, selection) },
    ) {
        drawUsageBars(usage, max, palette, selection)
    }
    if (usage.days.size > 1) Row {
        Text(usage.days.first().day.dayFa(), Modifier.weight(1f), color = palette.muted, fontSize = 11.sp)
        Text(usage.days.last().day.dayFa(), color = palette.muted, fontSize = 11.sp)
    }
}

/** What the usage chart of [UsageCardContent] tells accessibility services: the days it covers. */
internal fun SemanticsPropertyReceiver.describeUsage(days: MutableIntState) {
    contentDescription = "نمودار مصرف ${fa(days.intValue)} روز گذشته"
}

/** The Canvas body of [UsageCardContent]: one bar per day, scaled against [max]. */
internal fun DrawScope.drawUsageBars(usage: Usage, max: Long, palette: Palette, selection: MutableIntState) {
    val gap = 4.dp.toPx()
    // For example, 300 px, 3 days and 4 px gaps give (300 - 8) / 3 ≈ 97.3 px per bar;
    // coerceAtLeast avoids dividing by zero on an empty list.
    val barWidth = (size.width - gap * usage.days.lastIndex) / usage.days.size.coerceAtLeast(1)
    usage.days.forEachIndexed { index, day ->
        val barHeight = size.height * (day.bytes.toFloat() / max)
        // Index 0 is drawn at the right edge, and later days step leftward. selectTappedDay relies
        // on this order.
        val left = size.width - barWidth * (index + 1) - gap * index
        drawDayBars(palette, index, selection.intValue, barWidth, left, barHeight, size.height)
    }
}

private fun DrawScope.drawDayBars(
    palette: Palette,
    index: Int,
    selected: Int,
    barWidth: Float,
    left: Float,
    barHeight: Float,
    height: Float,
) {
    // While a bar is selected, every other bar is dimmed to 35% alpha.
    val color = if (selected >= 0 && index != selected) palette.brand.copy(alpha = 0.35f) else palette.brand
    drawRoundRect(
        color,
        topLeft = Offset(left, height - barHeight.coerceAtLeast(2f)),
        size = Size(barWidth, barHeight.coerceAtLeast(2f)),
        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
    )
}

private suspend fun androidx.compose.ui.input.pointer.PointerInputScope.selectTappedDay(
    usage: Usage,
    selection: MutableIntState,
) = detectTapGestures { offset ->
    val width = size.width.toFloat()
    val pad = 4.dp.toPx()
    val barWidth = (width - pad * usage.days.lastIndex) / usage.days.size.coerceAtLeast(1)
    // Counts bar-plus-gap slots from the right edge. In the example above, x = 150 gives 150 /
    // 101.3 → 1, the middle bar, and a tap in a gap maps to the bar on its right.
    val tappedFromRight = ((width - offset.x) / (barWidth + pad)).toInt()
    // Taps past the last bar keep the current selection.
    if (tappedFromRight in usage.days.indices) selection.intValue = tappedFromRight
}
