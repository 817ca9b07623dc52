/*
 * Shows the payment result once it has loaded. It builds a key from the payment id and the shared
 * polling round, remembers a suspend loader that calls payResultPoll for that id, and passes both
 * to Loaded. Loaded's content lambda renders each state and reload through PayResultStatusContent,
 * which shares the same round counter.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavController
import com.quabevex.app.data.PaymentState

internal class PayResultLoadedContent(
    private val id: Long,
    private val vm: AppViewModel,
    private val round: MutableIntState,
    private val palette: Palette,
    private val nav: NavController,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Reloads whenever the polling round changes
        val key = Pair(id, round.intValue)
        val composer = currentComposer
        composer.startReplaceGroup(1974356727)
        // The loader is rebuilt only when vm or id changes. A new round changes only the key, and
        // the same remembered loader is reused.
        val loadChanged = composer.changedInstance(vm) or composer.changed(id)
        var rememberedValue = composer.rememberedValue()
        if (loadChanged || rememberedValue === Composer.Empty) {
            rememberedValue = suspend @DontMemoize { payResultPoll(vm, id) }
            composer.updateRememberedValue(rememberedValue)
        }
        @Suppress("UNCHECKED_CAST")
        val load = rememberedValue as suspend () -> PaymentState
        composer.endReplaceGroup()
        Loaded(
            key,
            load,
        ) { st, reload -> PayResultStatusContent(round, palette, vm, nav)(st, reload) }
    }
}
