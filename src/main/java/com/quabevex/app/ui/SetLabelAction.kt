/*
 * Reads the service id and typed label from shared state and sends them to the API's setLabel
 * call, returning its result.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.MutableState
import com.quabevex.app.data.Service

internal suspend fun setLabelAction(vm: AppViewModel, serviceDelegate: MutableState<Service>, labelTextDelegate: MutableState<String>): Any? {
    val api = vm.api
    val id = serviceDelegate.value.id
    val labelText = labelTextDelegate.value
    // A blank label clears the custom name
    return api.setLabel(id, if (labelText.isBlank()) null else labelText)
}
