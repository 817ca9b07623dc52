package com.quabevex.app.ui

/** Orders positive values ascending; zero and negative values go last. */
class StoreTabComparator<T: Number> : Comparator<T> {
    /**
     * toInt truncates first, so 0.5 counts as zero and sorts last.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        a.toInt().takeIf { it > 0 } ?: Int.MAX_VALUE,
        b.toInt().takeIf { it > 0 } ?: Int.MAX_VALUE,
    )
}
