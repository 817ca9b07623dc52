/*
 * Shows a sky-coloured notice naming the pending update's version, passed through fa, and
 * navigates to the "update" route when tapped; nothing is drawn while updateState is null.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

/** Content of [ConnectTab]: the "update available" card, if an update is pending. */
internal class ConnectTabUpdateLambda(
    private val updateState: State<UpdateOffer?>,
    private val p: Palette,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke() {
        val offer = updateState.value ?: return
        // Unlike the other notices this one takes an onClick and no onDismiss.
        Notice(
            text = "نسخه\u200cی ${fa(offer.version)} آمد؛ برای دیدن تغییرها و نصب بزنید.",
            color = p.sky,
            onClick = androidx.compose.runtime.remember(nav) {
                { nav.navigate("update") }
            },
        )
    }
}
