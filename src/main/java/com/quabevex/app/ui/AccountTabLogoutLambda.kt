/*
 * Draws the logout row of a lazy list: a full-width row, at least 52 dp tall and clipped to
 * Radius.control, holding a rose glyph and a bold label. Pressing it does nothing but set the
 * shared logout flag, which the caller passed in at construction.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class AccountTabLogoutLambda(
    private val logout: MutableState<Boolean>,
    private val palette: Palette
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The 52 dp minimum height keeps the press target tall even when the label is short.
        val modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp).clip(Radius.control)
            .press { requestLogout(logout) }

        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
            Glyph(Ic.logout, palette.rose, 18.dp)
            Text(
                text = "\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628",
                modifier = Modifier.padding(start = 8.dp),
                color = palette.rose,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Only ever sets the flag to true; nothing in this class resets it, so clearing it falls to
     * whoever else holds the same MutableState.
     */
    private fun requestLogout(logout: MutableState<Boolean>) {
        logout.value = true
    }
}
