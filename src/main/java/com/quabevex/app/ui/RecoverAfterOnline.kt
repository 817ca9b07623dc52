package com.quabevex.app.ui

import kotlinx.coroutines.delay

/** Runs a recovery shortly after the network becomes available. */
class RecoverAfterOnline(private val model: AppViewModel) {
    /**
     * Recovery starts only after 1.5 seconds, and cancelling during the wait skips it.
     */
    suspend fun run() { delay(1_500); model.recover() }
}
