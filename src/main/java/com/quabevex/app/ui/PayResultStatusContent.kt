package com.quabevex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.quabevex.app.data.ComposeGroupHelper
import com.quabevex.app.data.PaymentState

/**
 * Status view for one loaded PaymentState. It shows a title, an optional message and a card, plus
 * a connect button on success, a store button on failure, and no button while the payment is
 * pending.
 */
internal class PayResultStatusContent(
    private val round: O.b0_2,
    private val palette: Palette,
    private val vm: AppViewModel,
    private val nav: H1.o_2,
) : Function4<PaymentState, () -> Unit, Composer, Int, Unit> {
    override fun invoke(
        st: PaymentState,
        unusedVar: () -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When both bits of mask 6 are clear, the caller left the state's change status open. It
        // is worked out here and recorded as 4 (changed) or 2 (unchanged). Bit 8 picks which
        // comparison is used.
        if ((changed and 6) == 0) {
            val stateChanged =
                if ((changed and 8) == 0) (composer as ComposerImpl).f(st) else (composer as ComposerImpl).h(st)
            dirty = dirty or if (stateChanged) 4 else 2
        }
        // Skip when nothing this lambda reads has changed
        if ((dirty and 0x83) == 130) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.x()) {
                composerImpl.K()
                return
            }
        }
        // Only "initiated" and "pending" count as pending. Every other status, including unknown
        // ones, falls into the failed title and the store button below.
        val isPending = st.payment.status == "initiated" || st.payment.status == "pending"
        val composerImpl = composer as ComposerImpl
        composerImpl.P(1499211895)
        val pendingChanged = composerImpl.g(isPending)
        var rememberedValue = composerImpl.G()
        val empty = Composer.Empty
        // The effect is rebuilt only when isPending flips or nothing is stored yet. Moving between
        // the two pending statuses keeps the same instance.
        if (pendingChanged || rememberedValue === empty) {
            rememberedValue = PayResultStatusEffect(isPending, round, null)
            composerImpl.Z(rememberedValue)
        }
        val statusEffect = rememberedValue as Function2<*, *, *>
        composerImpl.p(false)
        // Kept so the click lambda below can tell whether st was marked as changed (value 4).
        val stateBits = dirty and 0xe
        O.d_2.e(composerImpl, statusEffect, st)
        val spacing = y.g_2(12.0f)
        val horizontalAlignment = a0.b_2.r
        val columnModifier = androidx.compose.foundation.layout.c_2.k(
            androidx.compose.foundation.layout.d_2.b(a0.l_2.a, 1.0f),
            0.0f,
            20.0f,
            0.0f,
            0.0f,
            13,
        )
        val measurePolicy = y.t_2.a(spacing, horizontalAlignment, composerImpl, 54)
        val compositeKeyHash = composerImpl.P_3
        val localMap = composerImpl.m()
        val materializedModifier = a0.a_2.d(composerImpl, columnModifier)
        val nodeFactory = y0.i_2.b
        composerImpl.T()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.c0()
        }
        O.d_2.T(composerImpl, y0.i_2.e, measurePolicy)
        O.d_2.T(composerImpl, y0.i_2.d, localMap)
        val setCompositeKeyHash = y0.i_2.f
        // The key hash is written on first insert, or when the stored value differs from the
        // current one.
        if (composerImpl.O_3 || composerImpl.G() != compositeKeyHash) {
            ComposeGroupHelper.updateCompositeKeyHash(
                compositeKeyHash,
                composerImpl,
                compositeKeyHash,
                setCompositeKeyHash,
            )
        }
        O.d_2.T(composerImpl, y0.i_2.c, materializedModifier)
        // Title text and colour for the payment status
        val title = when (st.payment.status) {
            "succeeded" -> Pair("پرداخت انجام شد", palette.brandText)
            "initiated", "pending" -> Pair("در انتظار نتیجه\u200cی بانک", palette.amber)
            else -> Pair("پرداخت انجام نشد", palette.rose)
        }
        K.J0_2.b(
            title.first,
            null,
            title.second,
            V1.G_2.E(24),
            null,
            M0.A_2.l,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composerImpl,
            199680,
            0,
            131026,
        )
        val message = st.message
        composerImpl.P(-778141840)
        if (message != null) {
            K.J0_2.b(
                message,
                null,
                palette.ink,
                V1.G_2.E(15),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composerImpl,
                3072,
                0,
                131058,
            )
        }
        composerImpl.p(false)
        ComponentsKt.Card(
            null,
            null,
            false,
            W.f_2.b(
                -1745899944,
                PayResultStatusCard(st, palette),
                composerImpl,
            ),
            composerImpl,
            3072,
            7,
        )
        // The three branches are exclusive. Success gets the connect button and the mark-done
        // effect, failure gets the store button, and pending gets nothing.
        if (st.payment.status == "succeeded") {
            composerImpl.P(1648072494)
            composerImpl.P(-778119153)
            val vmChanged = composerImpl.h(vm)
            var markDone = composerImpl.G()
            if (vmChanged || markDone === empty) {
                markDone = PayResultMarkDone(vm, null)
                composerImpl.Z(markDone)
            }
            val markDoneEffect = markDone as Function2<*, *, *>
            composerImpl.p(false)
            O.d_2.e(composerImpl, markDoneEffect, Unit)
            composerImpl.P(-778116387)
            // st counts as changed when stateBits is 4, or when bit 8 is set and the comparison
            // reports a change. Any change to st, vm or nav rebuilds the lambda so it never
            // captures a stale value.
            val clickChanged = (stateBits == 4 || ((dirty and 8) != 0 && composerImpl.h(st))) or
                composerImpl.h(vm) or
                composerImpl.h(nav)
            var onConnect = composerImpl.G()
            if (clickChanged || onConnect === empty) {
                onConnect = { selectServiceAndConnect(st, nav, vm) }
                composerImpl.Z(onConnect)
            }
            val onConnectClick = onConnect as () -> Unit
            composerImpl.p(false)
            ComponentsKt.PrimaryButton("همین حالا وصل شو", false, false, null, null, onConnectClick, composerImpl, 54, 28)
            composerImpl.p(false)
        } else if (!isPending) {
            composerImpl.P(1648393716)
            composerImpl.P(-778108614)
            val navChanged = composerImpl.h(nav)
            var onStore = composerImpl.G()
            if (navChanged || onStore === empty) {
                onStore = { goStore(nav) }
                composerImpl.Z(onStore)
            }
            val onStoreClick = onStore as () -> Unit
            composerImpl.p(false)
            K.t0_2.d(
                onStoreClick,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                W.f_2.b(-406138967, PayResultStoreButtonContent(palette), composerImpl),
                composerImpl,
                805306368,
                510,
            )
            composerImpl.p(false)
        } else {
            composerImpl.P(1648531139)
            composerImpl.p(false)
        }
        composerImpl.p(true)
    }

    private fun goStore(nav: H1.o_2) {
        goTab(nav, "store")
    }

    private fun selectServiceAndConnect(state: PaymentState, nav: H1.o_2, vm: AppViewModel) {
        // With an empty services list nothing is selected, but the connect tab still opens.
        state.services.firstOrNull()?.let { vm.select(it) }
        goTab(nav, "connect")
    }
}
