/*
 * Renders one loaded payment state as a coloured status title, an optional message, a details card
 * and an action that depends on the status. For each new state, a launched effect runs
 * payResultRound with the pending flag and the shared round counter, and PayResultLoadedContent
 * builds its load key from that counter. A succeeded state also runs payResultRefresh and offers a
 * button that selects the first service and opens the connect tab. Any other final state offers a
 * button to the store tab, and a pending state shows no action.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quabevex.app.data.PaymentState

internal class PayResultStatusContent(
    private val round: MutableIntState,
    private val palette: Palette,
    private val vm: AppViewModel,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(
        st: PaymentState,
        reload: () -> Unit,
    ) {
        // Both "initiated" and "pending" count as pending. Every other status, including an
        // unknown string, is treated as final.
        val isPending = st.payment.status == "initiated" || st.payment.status == "pending"
        val composer = currentComposer
        composer.startReplaceGroup(1499211895)
        // The round effect is rebuilt only when the pending flag flips. It captures the round
        // state object itself, not its current value.
        val pendingChanged = composer.changed(isPending)
        var rememberedValue = composer.rememberedValue()
        val empty = Composer.Empty
        if (pendingChanged || rememberedValue === empty) {
            rememberedValue = suspend @DontMemoize { payResultRound(isPending, round) }
            composer.updateRememberedValue(rememberedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val statusEffect = rememberedValue as suspend () -> Unit
        composer.endReplaceGroup()
        // Keyed on st, so the effect restarts whenever the new state is not equal to the previous
        // one, even if isPending stays the same.
        LaunchedEffect(st) { statusEffect() }
        val spacing = Arrangement.spacedBy(12.dp)
        val horizontalAlignment = Alignment.CenterHorizontally
        val columnModifier = Modifier.fillMaxWidth().padding(top = 20.dp)
        Column(columnModifier, spacing, horizontalAlignment) {
            // Title text and colour for the payment status
            val title = when (st.payment.status) {
                "succeeded" -> Pair("پرداخت انجام شد", palette.brandText)
                "initiated", "pending" -> Pair("در انتظار نتیجه\u200cی بانک", palette.amber)
                else -> Pair("پرداخت انجام نشد", palette.rose)
            }
            Text(title.first, color = title.second, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            val message = st.message
            if (message != null) {
                Text(message, color = palette.ink, fontSize = 15.sp)
            }
            Card(content = PayResultDetails(st, palette))
            // The succeeded check comes first. The else branch also requires !isPending, so
            // pending states get neither button.
            if (st.payment.status == "succeeded") {
                composer.startReplaceGroup(-778119153)
                val vmChanged = composer.changedInstance(vm)
                var markDone = composer.rememberedValue()
                if (vmChanged || markDone === empty) {
                    markDone = suspend @DontMemoize { payResultRefresh(vm) }
                    composer.updateRememberedValue(markDone)
                }
                @Suppress("UNCHECKED_CAST")
                val markDoneEffect = markDone as suspend () -> Unit
                composer.endReplaceGroup()
                // Keyed on Unit, so payResultRefresh starts once while this branch stays in
                // composition. Later states that are still succeeded do not start it again.
                LaunchedEffect(Unit) { markDoneEffect() }
                composer.startReplaceGroup(-778116387)
                // Any change to st, vm or nav rebuilds the lambda so it never captures a stale
                // value.
                val clickChanged = composer.changed(st) or
                    composer.changedInstance(vm) or
                    composer.changedInstance(nav)
                var onConnect = composer.rememberedValue()
                if (clickChanged || onConnect === empty) {
                    onConnect = @DontMemoize { selectServiceAndConnect(st, nav, vm) }
                    composer.updateRememberedValue(onConnect)
                }
                @Suppress("UNCHECKED_CAST")
                val onConnectClick = onConnect as () -> Unit
                composer.endReplaceGroup()
                PrimaryButton("همین حالا وصل شو", false, onClick = onConnectClick)
            } else if (!isPending) {
                composer.startReplaceGroup(-778108614)
                val navChanged = composer.changedInstance(nav)
                var onStore = composer.rememberedValue()
                if (navChanged || onStore === empty) {
                    onStore = @DontMemoize { goStore(nav) }
                    composer.updateRememberedValue(onStore)
                }
                @Suppress("UNCHECKED_CAST")
                val onStoreClick = onStore as () -> Unit
                composer.endReplaceGroup()
                TextButton(onStoreClick, content = PayResultRetryButton(palette))
            }
        }
    }

    private fun goStore(nav: NavController) {
        nav.goTab("store")
    }

    /**
     * If the state has no services, nothing is selected, but the connect tab still opens.
     */
    private fun selectServiceAndConnect(state: PaymentState, nav: NavController, vm: AppViewModel) {
        state.services.firstOrNull()?.let { vm.select(it) }
        nav.goTab("connect")
    }
}
