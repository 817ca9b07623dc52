package com.quabevex.app.ui

/** One entry in a check list; [state] is one of the companion constants. */
data class Check(
    val title: String,
    val state: Int = WAIT,
    val detail: String = "",
) {
    companion object {
        /**
         * States run from 0 to 4; a new Check starts at WAIT.
         */
        const val WAIT = 0; const val RUN = 1; const val OK = 2; const val WARN = 3; const val FAIL = 4
    }
}
