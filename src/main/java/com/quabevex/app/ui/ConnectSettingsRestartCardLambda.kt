/*
 * Fills a card's column with a notice and an apply-now button. Pressing the button restarts
 * RadarVpnService through its companion helper and then sets the shared changed flag back to
 * false.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import com.quabevex.app.vpn.RadarVpnService

class ConnectSettingsRestartCardLambda(
    private val palette: Palette,
    private val context: Context,
    private val changed: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text(
            text = "\u062a\u063a\u06cc\u06cc\u0631\u0647\u0627 \u0627\u0632 \u0627\u062a\u0635\u0627\u0644 \u0628\u0639\u062f\u06cc \u0627\u0639\u0645\u0627\u0644 \u0645\u06cc\u200c\u0634\u0648\u062f.",
            color = palette.ink,
            fontSize = 14.sp
        )

        val applyNowLabel = "\u0647\u0645\u06cc\u0646 \u0627\u0644\u0627\u0646 \u0627\u0639\u0645\u0627\u0644 \u0634\u0648\u062f"
        PrimaryButton(applyNowLabel, false) {
            restartAndDismiss(context, changed)
        }
    }

    companion object {
        /**
         * The restart call comes first. If it throws, the next line never runs and changed stays
         * true. The flag drops to false only after restart returns normally.
         */
        private fun restartAndDismiss(context: Context, changed: MutableState<Boolean>) {
            RadarVpnService.restart(context)
            changed.value = false
        }
    }
}
