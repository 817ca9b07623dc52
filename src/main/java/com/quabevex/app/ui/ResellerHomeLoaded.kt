/*
 * Hands Loaded a fetch of the reseller summary and renders each summary it yields with
 * ResellerSummaryContent, passing along navigation and the caller's shared filter state.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

@Composable
fun ResellerHomeLoaded(vm: AppViewModel, nav: NavController, palette: Palette, filter: MutableState<String?>) {
    Loaded(Unit, { vm.api.reseller() }) { summary, _ ->
        ResellerSummaryContent(
            summary = summary,
            nav = nav,
            palette = palette,
            filter = filter,
        )
    }
}
