/*
 * Sets a semantics node's content description to one of two fixed labels, chosen by whether the
 * item is currently a favorite.
 */
package com.quabevex.app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class FavoriteDescription(private val fav: Boolean) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsScope: SemanticsPropertyReceiver) {
        semanticsScope.contentDescription =
            if (fav) "محبوب؛ برای برداشتن بزنید" else "افزودن به محبوب\u200cها"
    }
}
