/*
 * Suspending action that hands its fixed on flag to session.setIpv6.
 */
package com.quabevex.app.ui

class SetIpv6Action(
    private val vm: AppViewModel,
    private val on: Boolean
) {
    suspend operator fun invoke() {
        vm.session.setIpv6(on)
    }
}
