/*
 * Suspending helper that turns the session's only-mode flag off.
 */
package com.quabevex.app.ui

internal suspend fun setOnlyModeOff(vm: AppViewModel) {
    vm.session.setOnlyMode(false)
}
