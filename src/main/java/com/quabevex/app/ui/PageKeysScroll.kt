package com.quabevex.app.ui

import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState

/** Scrolls [list] by one [step] down or up with a spring animation. */
internal suspend fun pageKeysScroll(list: LazyListState, down: Boolean, step: Float) {
    // A negative offset scrolls up; spring() uses default damping and stiffness.
    list.animateScrollBy(if (down) step else -step, spring())
}
