/*
 * Unregisters an SMS broadcast receiver from its context when the owning Compose disposable effect
 * leaves composition.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class SmsCodeDisposable(
    private val scope: DisposableEffectScope,
    private val context: Context,
    private val receiver: SmsCodeReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // runCatching absorbs the exception Android throws if this receiver was never registered
        // or is already unregistered.
        runCatching {
            context.unregisterReceiver(receiver)
        }
    }
}
