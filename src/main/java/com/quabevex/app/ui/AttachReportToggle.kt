/*
 * Binds a toggle row to a boolean state that decides whether a connection report is attached.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope

/** Toggle for attaching the connection report to the ticket. */
private class AttachReportToggle(private val attachReport: MutableState<Boolean>) {
    /**
     * Each change writes the new value into the caller's state.
     */
    @Composable fun ColumnScope.invoke() = ToggleRow(
        "پیوست گزارش اتصال",
        "اپراتور، نوع شبکه، لوکیشن و نسخه‌ی برنامه؛ بدون اطلاعات وب‌گردی",
        attachReport.value, onChange = { attachReport.value = it },
    )
}
