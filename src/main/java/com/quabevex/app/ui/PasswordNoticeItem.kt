/*
 * Shows one of two fixed help texts in muted 13sp type, chosen by whether the account already has
 * a password.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Explains how the account password is used, depending on whether one is set. */
internal class PasswordNoticeItem(
    private val has: Boolean,
    private val p: Palette,
) {

    @Composable
    fun invoke(item: LazyItemScope) {
        Text(
            text = when {
                has -> "با این رمز در سایت و برنامه، بدون کد پیامکی وارد می\u200cشوید."
                else ->
                    "حساب شما هنوز رمز ندارد و با کد پیامکی وارد می\u200cشوید. با ساختن رمز، ورود با شماره و رمز هم ممکن می\u200cشود."
            },
            fontSize = 13.sp,
            color = p.muted,
            lineHeight = 22.sp,
        )
    }
}
