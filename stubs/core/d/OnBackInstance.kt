/*
 * Stand-in for activity-compose's own OnBackInstance, which the library keeps package-private, so
 * the back callback d/PredictiveBackHandlerCallback can't reach it. Written from that callback's calls: one run of the
 * callback's onBack over the back events sent to it, cancelled with the channel.
 */
package d

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class OnBackInstance(
    scope: CoroutineScope,
    @JvmField var isPredictiveBack: Boolean,
    onBack: suspend (Flow<BackEventCompat>) -> Unit,
    callback: OnBackPressedCallback,
) {
    @JvmField val channel = Channel<BackEventCompat>(Channel.BUFFERED)

    // onBack runs only while the callback is enabled; it ends when the channel is closed.
    private val job = scope.launch { if (callback.isEnabled) onBack(channel.consumeAsFlow()) }

    fun send(event: BackEventCompat) {
        channel.trySend(event)
    }

    fun cancel() {
        channel.cancel()
        job.cancel()
    }
}
