package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

/**
 * Lazy-list item that loads the payment for id and renders its status once loaded.
 */
internal class PayResultLoadedContent(
    private val id: Long,
    private val vm: AppViewModel,
    private val round: O.b0_2,
    private val palette: Palette,
    private val nav: H1.o_2,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Bit 16 set with bit 1 clear means no input changed.
        if ((changed and 0x11) == 16) {
            val composerImpl = composer as ComposerImpl
            if (composerImpl.x()) {
                composerImpl.K()
                return
            }
        }
        // Reloads whenever the polling round changes
        val key = Pair(id, StoreScreensKt.`PayResultScreen$lambda$46`(round))
        val composerImpl = composer as ComposerImpl
        composerImpl.P(1974356727)
        // The loader is rebuilt only for a new vm or id. A new round reaches loading only through
        // key, so key must keep round in it.
        val loadChanged = composerImpl.h(vm) or composerImpl.e(id)
        var rememberedValue = composerImpl.G()
        if (loadChanged || rememberedValue === Composer.Empty) {
            rememberedValue = PayResultLoader(vm, id, null)
            composerImpl.Z(rememberedValue)
        }
        val load = rememberedValue as Function1<*, *>
        composerImpl.p(false)
        ComponentsKt.Loaded(
            key,
            load,
            W.f_2.b(
                -916314254,
                PayResultStatusContent(round, palette, vm, nav),
                composerImpl,
            ),
            composerImpl,
            384,
            0,
        )
    }
}
