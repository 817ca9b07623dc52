/*
 * Shows the view model's message as a dismissable Notice and draws nothing while it is null;
 * dismissing writes null back into viewModel.message, which hides it.
 */
package com.quabevex.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Content of [ConnectTab]: the dismiss-able [AppViewModel.message] banner, if any. */
internal class ConnectTabMessageLambda(
    private val messageState: State<String?>,
    private val viewModel: AppViewModel,
) {
    @Composable
    operator fun invoke() {
        val msg = messageState.value ?: return
        // The dismiss lambda is remembered per viewModel, so recompositions hand Notice the same
        // callback.
        Notice(
            text = msg,
            onDismiss = androidx.compose.runtime.remember(viewModel) {
                { viewModel.message.value = null }
            },
        )
    }
}
