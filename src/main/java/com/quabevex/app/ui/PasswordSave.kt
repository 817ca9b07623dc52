/*
 * Sends a password change through vm.api and stores the outcome in info as a message paired with a
 * success flag. busy is reset to false after both success and failure.
 */
package com.quabevex.app.ui

internal suspend fun savePassword(
    vm: AppViewModel,
    current: androidx.compose.runtime.MutableState<String>,
    password: androidx.compose.runtime.MutableState<String>,
    again: androidx.compose.runtime.MutableState<String>,
    info: androidx.compose.runtime.MutableState<Pair<String, Boolean>?>,
    busy: androidx.compose.runtime.MutableState<Boolean>
) {
    val result =
        try {
            // An empty current password is sent as null (no password set yet)
            val (message, account) =
                vm.api.setPassword(current.value.ifEmpty { null }, password.value)
            vm.account.value = account
            // The fields are cleared only after the call succeeds, so a failed attempt leaves the
            // typed passwords in place.
            current.value = ""
            password.value = ""
            again.value = ""
            message to true
        } catch (error: Exception) {
            message(error) to false
        }
    info.value = result
    busy.value = false
}
