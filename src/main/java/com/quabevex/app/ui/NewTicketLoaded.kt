/*
 * Wraps the new-ticket form in Loaded, giving it a loader that calls NewTicketSupportInfoLoader.
 * The content lambda receives the loaded info and a reload callback and passes both to a new
 * NewTicketContent.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class NewTicketLoaded(
    private val model: AppViewModel,
    private val scope: CoroutineScope,
    private val context: Context,
    private val serviceId: Long?,
    private val nav: NavHostController,
    private val palette: Palette,
) {

    @Composable
    operator fun invoke(items: LazyItemScope) {
        Loaded(Unit, { NewTicketSupportInfoLoader(model).load() }) { info, reload ->
            NewTicketContent(model, scope, context, serviceId, nav, palette)(info, reload)
        }
    }
}
