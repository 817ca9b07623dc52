/*
 * Shows a text string as a row of separately animated character slots, so a character that changes
 * between recompositions slides and fades on its own while unchanged slots stay still.
 * createContentTransform supplies the transition used by every slot. ConnectedClockLambda merges
 * the row into one accessibility node carrying the whole text, and draws each character through
 * ConnectedClockCharLambda with the shared palette.
 */
package com.quabevex.app.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

// A new digit rises in from below while the old one slides up and fades out.
internal fun createContentTransform(scope: AnimatedContentTransitionScope<Char>): ContentTransform {
    // The offset lambda receives the full height, so the new character starts half a height below,
    // for example 20px down for a 40px slot.
    val enter = slideInVertically(animationSpec = tween(durationMillis = 260)) { it / 2 } +
        fadeIn(animationSpec = tween(durationMillis = 200))
    // Negative half height moves the old character upward, and its shorter timings clear it before
    // the new one settles.
    val exit = slideOutVertically(animationSpec = tween(durationMillis = 220)) { -it / 2 } +
        fadeOut(animationSpec = tween(durationMillis = 160))
    return enter togetherWith exit
}

internal class ConnectedClockLambda(
    private val text: String,
    private val palette: Palette
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.semantics(mergeDescendants = true) {
                // Merging descendants lets a screen reader announce the full string once instead
                // of each character.
                contentDescription = "مدت اتصال $text"
            }
        ) {
            // The index appears only in the label, which lets animation tooling tell the slots
            // apart.
            for ((index, digit) in text.withIndex()) {
                AnimatedContent(
                    targetState = digit,
                    transitionSpec = { createContentTransform(this) },
                    label = "digit$index",
                ) { shown ->
                    ConnectedClockCharLambda(palette)(this, shown)
                }
            }
        }
    }
}
