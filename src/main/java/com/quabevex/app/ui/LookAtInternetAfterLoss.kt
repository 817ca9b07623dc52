package com.quabevex.app.ui

import kotlinx.coroutines.delay

/** Checks the internet again shortly after the network is lost. */
class LookAtInternetAfterLoss(private val model: AppViewModel) {
    /**
     * Cancelling during the half-second wait skips the internet check entirely.
     */
    suspend fun run() { delay(500); model.lookAtInternet() }
}
