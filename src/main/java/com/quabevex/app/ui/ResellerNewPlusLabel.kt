package com.quabevex.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Content of the "+" text button on the new reseller screen. */
internal fun resellerNewPlusLabel(p: Palette): @Composable RowScope.() -> Unit = {
    Text("+", color = p.sky, fontSize = 20.sp)
}
