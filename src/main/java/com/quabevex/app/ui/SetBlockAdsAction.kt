/*
 * Suspending action that hands its fixed on flag to session.setBlockAds.
 */
package com.quabevex.app.ui

class SetBlockAdsAction(
    private val vm: AppViewModel,
    private val on: Boolean
) {
    suspend operator fun invoke() {
        vm.session.setBlockAds(on)
    }
}
