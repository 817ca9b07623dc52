package com.quabevex.app.update

import java.io.File

/** Where the download of a new build stands. */
sealed interface UpdateState {
    data object Idle : UpdateState
    data class Downloading(val done: Long, val total: Long) : UpdateState
    data class Ready(val file: File) : UpdateState
    data class Failed(val message: String) : UpdateState
}
