/*
 * Suspending helper that turns the session's only-mode flag on.
 */
package com.quabevex.app.ui

internal suspend fun setOnlyModeOn(vm: AppViewModel) {
    vm.session.setOnlyMode(true)
}
