/*
 * Wraps the restart notice in a Card as one lazy-list item. It builds a new
 * ConnectSettingsRestartCardLambda on each composition and hands it the card's column scope.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ConnectSettingsRestartItemLambda(
    private val palette: Palette,
    private val context: Context,
    private val changed: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Card {
            ConnectSettingsRestartCardLambda(palette, context, changed)(this)
        }
    }
}
