/*
 * Toggles telegramOnly through vm.api. Success replaces vm.account, and failure writes its message
 * into error.
 */
package com.quabevex.app.ui

internal suspend fun linkTelegram(vm: AppViewModel, on: Boolean, error: androidx.compose.runtime.MutableState<String?>) {
    runCatching { vm.account.value = vm.api.telegramOnly(on) }
        .onFailure { error.value = message(it) }
}
