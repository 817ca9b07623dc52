package com.quabevex.app.ui

import com.quabevex.app.data.PanelException

/** Runs a suspending action with a spinner and a uniform error message. An API 401
 *  shows the mobile sign-in screen instead of a message. */
class BusyRunner(private val model: AppViewModel, private val block: suspend () -> Unit,
                 private val onError: ((String) -> Unit)? = null) {
    suspend fun run() {
        model.busy.value = true
        try {
            block()
        } catch (e: PanelException) {
            // A 401 always opens the sign-in screen, even when onError is given, and it uses the
            // exception message.
            if (e.status == 401) model.screen.value =
                    Screen.Mobile(e.message)
            else (onError ?: { text: String ->
                // On the mobile sign-in screen the error is shown there, elsewhere as a message.
                if (model.screen.value is Screen.Mobile) {
                    // The default handler keeps the user on the sign-in screen and replaces its
                    // text.
                    model.screen.value = Screen.Mobile(text)
                } else {
                    model.message.value = text
                }
            }).invoke(e.message ?: "")
        } catch (e: Exception) {
            (onError ?: { text: String -> model.message.value = text })
                .invoke("انجام نشد؛ اینترنت را بررسی کنید و دوباره امتحان کنید.")
        } finally {
            // busy is reset in finally, so the spinner clears after success and after either error
            // path.
            model.busy.value = false
        }
    }
}
