/*
 * Shows one fixed notice in the palette's sky colour as a lazy list item; it holds no service
 * state.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ServiceDetailTrialNotice(private val p: Palette) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Notice("اکانت تست تمدید نمی‌شود؛ برای ادامه، یکی از بسته‌ها را بخرید.", p.sky)
    }
}
