/*
 * Suspending action that hands its fixed on flag to session.setIranDirect.
 */
package com.quabevex.app.ui

class SetIranDirectAction(
    private val vm: AppViewModel,
    private val on: Boolean
) {
    suspend operator fun invoke() {
        vm.session.setIranDirect(on)
    }
}
