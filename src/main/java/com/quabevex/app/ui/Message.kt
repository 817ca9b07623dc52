package com.quabevex.app.ui

import com.quabevex.app.data.PanelException

/**
 * The text shown for a failed action: the panel's own message when it gave one, otherwise the
 * usual hint to check the internet.
 */
fun message(e: Throwable): String =
    (e as? PanelException)?.message?.takeIf { it.isNotBlank() }
        ?: "انجام نشد؛ اینترنت را بررسی کنید و دوباره امتحان کنید."
