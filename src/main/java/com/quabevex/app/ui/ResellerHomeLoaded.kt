package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

@Composable
fun ResellerHomeLoaded(vm: AppViewModel, nav: NavHostController, palette: Palette, filter: MutableState<String?>) {
    // The filter state comes from the caller, so the chosen filter is kept outside this
    // composable.
    Loaded(Unit, { vm.api.resellerSummary() }) { summary, _ ->
        ResellerSummaryContent(
            summary = summary,
            nav = nav,
            palette = palette,
            filter = filter,
        )
    }
}
