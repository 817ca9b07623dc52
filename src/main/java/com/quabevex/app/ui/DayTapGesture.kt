package com.quabevex.app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import com.quabevex.app.data.Usage

internal class DayTapGesture(
    private val usage: Usage,
    private val day: MutableIntState,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { offset ->
            dayTap(usage, scope, day)(offset)
        })
    }
}

/** A tap on the usage chart picks the day under it, counted from the right edge, into [day]. */
internal fun dayTap(usage: Usage, scope: PointerInputScope, day: MutableIntState): (Offset) -> Unit = { offset ->
            val days = usage.days
            val size = days.size
            if (size > 0) {
                // The day index is counted from the right edge.
                val width = scope.size.width
                val x = offset.x
                // With width 700, a tap at x 100 and 7 days, this gives 600/700*7 = 6.0, so the
                // index is 6.
                val index = ((width - x) / width * size).toInt()
                // A tap at x 0 gives exactly size, so clamping keeps it at size - 1.
                day.intValue = index.coerceIn(0, size - 1)
            }
}
