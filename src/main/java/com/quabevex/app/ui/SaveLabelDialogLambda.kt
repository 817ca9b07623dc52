/*
 * Save button for the label dialog that routes the label-saving suspend call through the supplied
 * act callback.
 */
package com.quabevex.app.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Service

internal class SaveLabelDialogLambda(
    private val act: (suspend () -> Any?, String) -> Unit,
    private val vm: AppViewModel,
    private val serviceDelegate: MutableState<Service>,
    private val dialogDelegate: MutableState<String?>,
    private val labelTextDelegate: MutableState<String>,
    private val palette: Palette,
) {
    @Composable
    fun invoke() {
        // Dialog state is cleared before act receives the save call, and the label state is left
        // as typed.
        TextButton(onClick = {
            dialogDelegate.value = null
            act({ setLabelAction(vm, serviceDelegate, labelTextDelegate) }, "ذخیره شد.")
        }) {
            SaveLabelButtonText(palette).invoke(this)
        }
    }
}
