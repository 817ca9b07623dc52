package com.quabevex.app.ui

import androidx.compose.runtime.MutableState

/** Claims a trial, stores the resulting message in [info] and then calls [reload]. */
internal suspend fun claimTrial(vm: AppViewModel, reload: () -> Unit,
        info: MutableState<String?>) {
    info.value = try {
        // refresh runs only when claimTrial returns without throwing.
        vm.api.claimTrial().message.also { vm.refresh() }
    } catch (e: Exception) {
        message(e
        )
    }
    // Runs after info is set, whether the claim succeeded or failed.
    reload()
}
