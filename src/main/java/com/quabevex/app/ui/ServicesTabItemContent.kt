/*
 * Shows one of three placeholders picked from two state flags: an empty message whose button goes
 * to the store tab, an offline message, or a skeleton.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

internal class ServicesTabItemContent(
    private val nav: NavController,
    private val known: State<Boolean>,
    private val offline: State<Boolean>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // known is checked before offline, so it wins when both are true.
        if (known.value) {
            Empty("هنوز سرویسی ندارید.", "خرید سرویس", icon = Ic.layers, onAction = { nav.goTab("store") })
        } else if (offline.value) {
            Empty("سرویس\u200cهای شما خوانده نشد؛ با برقراری ارتباط، خودش نمایش داده می\u200cشود.", icon = Ic.layers)
        } else {
            Skeleton(2)
        }
    }
}
