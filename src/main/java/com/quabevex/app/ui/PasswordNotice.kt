/*
 * Renders a password result message as a notice, tinted sky when ok is true and rose otherwise.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PasswordNotice(
    private val text: String,
    private val ok: Boolean,
    private val palette: Palette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Notice(text, if (ok) palette.sky else palette.rose)
    }
}
