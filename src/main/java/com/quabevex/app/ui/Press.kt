/*
 * Turns any element into a clickable control whose press, focus and click share one interaction
 * source: pressing springs the layer's scale to 0.97, focus shows the ring, and the ripple marks
 * the touch.
 */
package com.quabevex.app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The layer of [press]: [scale] on both axes. */
internal fun GraphicsLayerScope.pressScale(scale: Float) {
    scaleX = scale; scaleY = scale
}

/** Clickable with a ripple that shrinks slightly while pressed and shows a ring while focused. */
fun Modifier.press(
    ring: Dp = 16.dp, enabled: Boolean = true, label: String? = null,
    role: Role = Role.Button, onClick: () -> Unit,
): Modifier = composed {
    // remember keeps one source across recompositions, so the pressed and focused states read
    // below stay tied to the clickable that updates them.
    val src = remember { MutableInteractionSource() }
    val down by src.collectIsPressedAsState()
    val focused by src.collectIsFocusedAsState()
    // A damping ratio of 0.6 is below 1, so the scale overshoots slightly when it settles, giving
    // a small bounce on release.
    val scale by animateFloatAsState(if (down) 0.97f else 1f, spring(dampingRatio = 0.6f, stiffness = 700f), label = "press")
    // The ring comes after the layer, so whatever it draws scales with the content.
    val fm = graphicsLayer { pressScale(scale) }.ring(focused, ring, LocalPalette.current.ink)
    fm.clickable(
        interactionSource = src, indication = ripple(bounded = true),
        enabled = enabled,
        onClickLabel = label, role = role, onClick = onClick,
    )
}
