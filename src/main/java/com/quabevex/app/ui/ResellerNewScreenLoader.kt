/*
 * Polls up to 20 rounds, 3 seconds apart, refetching services that still lack a subscription URL.
 * It stops early once all have URLs or done is null.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Placed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.loadResellerNewPlacements(done: MutableState<Placed?>, vm: AppViewModel) {
  repeat(20) {
    val placed = done.value ?: return
    val services = placed.services
    if (services.all { it.subscriptionUrl != null }) return
    delay(3000)
    val refreshed = services.map { service -> if (service.subscriptionUrl != null) service else runCatching { vm.api.service(service.id) }.getOrDefault(service) }
    // Skips the write if done now holds a different order.
    if (done.value?.order?.id == placed.order?.id) {
      done.value = placed.copy(services = refreshed)
    }
  }
}
