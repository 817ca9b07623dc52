package com.quabevex.app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** While [active], launches a recovery every 30 seconds whenever the radar is in front.
 *  while (active) { delay(30_000L); if (radar.front) launch { recover() } } */
class PeriodicRecovery(private val model: AppViewModel) {
    suspend fun run(active: Boolean) {
        // Returns at once when inactive; otherwise the first recovery comes only after a full
        // 30-second wait.
        if (!active) return
        delay(30_000L)
        while (true) {
            // Each recovery is launched in viewModelScope and not awaited, so a slow recover()
            // never delays the next 30-second tick, and recoveries may overlap.
            if (model.radar.front) model.viewModelScope.launch { model.recover() }
            if (!active) break
            delay(30_000L)
        }
    }
}
