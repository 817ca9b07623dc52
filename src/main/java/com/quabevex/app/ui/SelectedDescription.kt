/*
 * Sets a semantics node's selected state to the flag given at construction, for use as a semantics
 * block.
 */
package com.quabevex.app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected

class SelectedDescription(private val on: Boolean) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsScope: SemanticsPropertyReceiver) {
        semanticsScope.selected = on
    }
}
