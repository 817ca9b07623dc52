/*
 * Fetches the account's share text from the API and hands it to shareText.
 */
package com.quabevex.app.ui

import android.content.Context
import com.quabevex.app.data.ResellerAccount

suspend fun shareAccount(context: Context, vm: AppViewModel, account: ResellerAccount) {
    // Errors from either step are caught and shown via vm.message rather than thrown.
    runCatching {
        val text = vm.api.share(account.id)
        shareText(context, text)
    }.onFailure { vm.message.value = message(it) }
}
