/*
 * Unlinks Telegram via vm.api, storing the new account or the failure message.
 */
package com.quabevex.app.ui

internal suspend fun unlinkTelegram(vm: AppViewModel, error: androidx.compose.runtime.MutableState<String?>) {
    runCatching { vm.account.value = vm.api.telegramUnlink() }
        .onFailure { error.value = message(it) }
}
