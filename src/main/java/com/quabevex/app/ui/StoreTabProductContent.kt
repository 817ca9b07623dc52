package com.quabevex.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.quabevex.app.data.ComposeGroupHelper
import com.quabevex.app.data.Product

/**
 * Product card: a duration and traffic line, the price with its currency suffix, and a checkout
 * button.
 */
internal class StoreTabProductContent(
    private val nav: H1.o_2,
    private val product: Product,
    private val palette: Palette,
) : Function2<Composer, Int, Unit> {

    companion object {
        private fun openCheckout(nav: H1.o_2, product: Product) {
            H1.o_2.m(nav, Routes.checkout(product.id), null, 6)
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        // A value of 2 in the low two bits means the caller reports no change.
        if ((changed and 3) == 2) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.x()) {
                composerImpl.K()
                return
            }
        }
        val verticalAlignment = a0.b_2.o
        // Row children are spaced 12 apart. The details column and the button sit side by side.
        val spacing = y.g_2(12.0f)
        val modifier = a0.l_2.a
        val rowPolicy = y.Q_2.a(spacing, verticalAlignment, composer, 54)
        val composerImpl = composer as ComposerImpl
        val rowKeyHash = composerImpl.P_3
        val rowLocalMap = composerImpl.m()
        val rowModifier = a0.a_2.d(composer, modifier)
        val nodeFactory = y0.i_2.b
        composerImpl.T()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.c0()
        }
        val setMeasurePolicy = y0.i_2.e
        O.d_2.T(composer, setMeasurePolicy, rowPolicy)
        val setLocalMap = y0.i_2.d
        O.d_2.T(composer, setLocalMap, rowLocalMap)
        val setCompositeKeyHash = y0.i_2.f
        // The hash is written on first insert, or when the stored value no longer matches. The
        // same rule repeats for the column and the price row.
        if (composerImpl.O_3 || composerImpl.G() != rowKeyHash) {
            ComposeGroupHelper.updateCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setCompositeKeyHash)
        }
        val setModifier = y0.i_2.c
        O.d_2.T(composer, setModifier, rowModifier)
        val columnModifierSource = y.T_2.a()
        val columnPolicy = y.t_2.a(y.j_2.c, a0.b_2.q, composer, 0)
        val columnKeyHash = composerImpl.P_3
        val columnLocalMap = composerImpl.m()
        val columnModifier = a0.a_2.d(composer, columnModifierSource)
        composerImpl.T()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.c0()
        }
        O.d_2.T(composer, setMeasurePolicy, columnPolicy)
        O.d_2.T(composer, setLocalMap, columnLocalMap)
        if (composerImpl.O_3 || composerImpl.G() != columnKeyHash) {
            ComposeGroupHelper.updateCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, setCompositeKeyHash)
        }
        O.d_2.T(composer, setModifier, columnModifier)
        val duration = StoreScreensKt.durationLabel(product.durationDays)
        // Traffic of zero or less shows the fixed text instead of a byte amount. The two parts are
        // joined with the Arabic comma and a space.
        val trafficBytes = product.trafficBytes
        K.J0_2.b(
            listOf(
                duration,
                if (trafficBytes > 0L) bytesFa(product.trafficBytes) else "حجم نامحدود",
            ).joinToString("، "),
            null,
            palette.muted,
            V1.G_2.E(12),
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
            composer,
            3072,
            0,
            131058,
        )
        val priceAlignment = a0.b_2.p
        val priceRowPolicy = y.Q_2.a(y.j_2.a, priceAlignment, composer, 48)
        val priceKeyHash = composerImpl.P_3
        val priceLocalMap = composerImpl.m()
        val priceModifier = a0.a_2.d(composer, modifier)
        composerImpl.T()
        if (composerImpl.O_3) {
            composerImpl.l(nodeFactory)
        } else {
            composerImpl.c0()
        }
        O.d_2.T(composer, setMeasurePolicy, priceRowPolicy)
        O.d_2.T(composer, setLocalMap, priceLocalMap)
        if (composerImpl.O_3 || composerImpl.G() != priceKeyHash) {
            ComposeGroupHelper.updateCompositeKeyHash(priceKeyHash, composerImpl, priceKeyHash, setCompositeKeyHash)
        }
        O.d_2.T(composer, setModifier, priceModifier)
        val price = product.price
        K.J0_2.b(
            amountFa(price ?: 0L),
            null,
            palette.ink,
            V1.G_2.E(19),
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
            composer,
            199680,
            0,
            131026,
        )
        // The suffix starts with a space, so it reads apart from the amount.
        K.J0_2.b(
            " تومان",
            androidx.compose.foundation.layout.c_2.k(modifier, 0.0f, 0.0f, 0.0f, 3.0f, 7),
            palette.muted,
            V1.G_2.E(12),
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
            composer,
            3126,
            0,
            131056,
        )
        composerImpl.p(true)
        composerImpl.p(true)
        val buttonModifier = androidx.compose.foundation.layout.d_2.k(modifier, 170.0f)
        composerImpl.P(-2110052536)
        // Rebuilt when nav or product changes, so checkout always opens the route for the product
        // currently shown.
        val clickChanged = composerImpl.h(nav) or composerImpl.f(product)
        var rememberedValue = composerImpl.G()
        if (clickChanged || rememberedValue === Composer.Empty) {
            // The route is built from product.id at click time, using the product captured when
            // the lambda was made.
            rememberedValue = { openCheckout(nav, product) }
            composerImpl.Z(rememberedValue)
        }
        val onCheckout = rememberedValue as () -> Unit
        composerImpl.p(false)
        ComponentsKt.PrimaryButton(
            "ادامه\u200cی خرید",
            false,
            false,
            buttonModifier,
            null,
            onCheckout,
            composer,
            3126,
            20,
        )
        composerImpl.p(true)
    }
}
