/*
 * Orders servers by a base comparator and breaks its ties by measured delay, read by server name
 * from shared state, fastest first.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.State
import com.quabevex.app.vpn.Server

class LocationsDelayComparator(
    private val thisThenBy: Comparator<Server>,
    private val delays: State<Map<String, Long>>
) : Comparator<Server> {
    override fun compare(
        a: Server,
        b: Server,
    ): Int {
        val base = thisThenBy.compare(a, b)
        if (base != 0) return base

        // Unmeasured servers sort just before failed ones (negative delay).
        val da = delays.value[a.name] ?: (Long.MAX_VALUE - 1)
        val db = delays.value[b.name] ?: (Long.MAX_VALUE - 1)

        // Negative delays become Long.MAX_VALUE, so for example 80 sorts before an unmeasured
        // server (MAX_VALUE - 1), which sorts before one with delay -1.
        return compareValues(
            da.takeIf { it >= 0 } ?: Long.MAX_VALUE,
            db.takeIf { it >= 0 } ?: Long.MAX_VALUE
        )
    }
}
