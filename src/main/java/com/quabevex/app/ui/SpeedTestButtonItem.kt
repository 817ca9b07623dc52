/*
 * Runs a ping and download test on a tap. startTest resets the caller-owned running, error, speed
 * and ping states, then launches a coroutine in the given scope that probes the server's outbound
 * and measures both values on the IO dispatcher. A value of -1 means not measured yet or failed.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.quabevex.app.vpn.Server
import com.quabevex.app.vpn.XrayConfig
import com.quabevex.core.Core
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SpeedTestButtonItem(private val server: Server?, private val scope: CoroutineScope, private val running: MutableState<Boolean>, private val error: MutableState<String?>, private val speed: MutableLongState, private val ping: MutableLongState) {
    @Composable
    operator fun invoke(itScope: LazyItemScope) {
        PrimaryButton(if (running.value) "در حال تست…" else "شروع تست", running.value, server != null) { startTest() }
    }

    // Measures ping and download speed through the selected server's outbound.
    private fun startTest() {
        // With no server selected, nothing is reset, so earlier results stay on screen.
        if (server == null) return
        running.value = true
        error.value = null
        speed.value = -1L
        ping.value = -1L
        scope.launch {
            val instance = XrayConfig.probe(server.outbound)
            withContext(Dispatchers.IO) {
                ping.value = runCatching { Core.delay(instance, "https://www.gstatic.com/generate_204", 5000) }.getOrDefault(-1)
                // runCatching turns any failure into -1, so a failed ping does not skip the speed
                // run and neither call stops the coroutine before running is cleared.
                speed.value = runCatching { Core.speed(instance, "https://speed.cloudflare.com/__down?bytes=25000000", 25_000_000, 10) }.getOrDefault(-1)
            }
            // Only speed decides the error, so a failed ping with a working download shows no
            // error.
            if (speed.value <= 0) error.value = "تست انجام نشد؛ اتصال اینترنت را بررسی کنید."
            running.value = false
        }
    }
}
