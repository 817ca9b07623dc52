package com.quabevex.app.ui

import com.quabevex.app.CrashReporter

/** Uploads any pending crash reports through the app's API. */
class SendPendingReports(private val model: AppViewModel) {
    suspend fun run() {
        // Failures from sendPending reach the caller; nothing here catches them.
        CrashReporter.sendPending(model.getApplication(), model.api)
    }
}
