package com.quabevex.app.ui

import com.quabevex.app.data.SiteTrouble

/** Flushes the on-device trouble log; failures are ignored. */
class FlushTrouble(private val model: AppViewModel) {
    /**
     * Any throwable from flush is swallowed, so the caller never learns it failed.
     */
    suspend fun run() { runCatching { SiteTrouble.flush(model.radar) } }
}
