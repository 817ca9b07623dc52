/*
 * Suspending action that hands its fixed on flag to session.setSecureDns.
 */
package com.quabevex.app.ui

class SetSecureDnsAction(
    private val vm: AppViewModel,
    private val on: Boolean
) {
    suspend operator fun invoke() {
        vm.session.setSecureDns(on)
    }
}
