package com.quabevex.app.ui

import androidx.compose.runtime.MutableState

/** Keeps [refreshing] set for as long as [onRefresh] runs, also when it fails. */
internal suspend fun refreshPage(refreshing: MutableState<Boolean>, onRefresh: suspend () -> Unit) {
    // finally clears the flag on failure or cancellation too.
    refreshing.value = true; try { onRefresh() } finally { refreshing.value = false }
}
