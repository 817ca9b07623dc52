package com.quabevex.app.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quabevex.app.R
import com.quabevex.app.RadarApp
import java.time.Instant

/** Polls the server for unread notices and shows them as notifications. */
class NoticeWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext as RadarApp
        // With no token there is nothing to fetch, so the run ends as a success.
        if (app.session.token() == null) return Result.success() // not signed in
        return try {
            val since = app.session.lastNoticeAt()
            val notes = app.api.notifications(since)
            // Newest first, so the oldest three unread notices are posted this run and the newer
            // ones, past the cursor, come in the next.
            val unread = notes.filter { !it.read }.takeLast(3)
            for (n in unread) {
                // The notice id's hash is the notification id, so a notice fetched again replaces
                // its earlier notification.
                Reminders.notify(
                    applicationContext, n.id.hashCode(),
                    app.getString(R.string.app_name), n.message,
                )
            }
            // Remember the newest posted notice's time; on the first run start from now.
            unread.firstOrNull()?.createdAt?.let { app.session.setLastNoticeAt(it) }
                ?: run { if (since == null) app.session.setLastNoticeAt(Instant.now().toString()) }
            Result.success()
        } catch (_: Exception) { Result.failure() } // swallow; worker retries next period
    }
}
