/*
 * Runs once when its delayed request comes due, reading the service id and title from input data
 * and posting a fixed expiry reminder through Reminders.notify.
 */
package com.quabevex.app.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Fires a "three days to expiry" reminder at the right time. */
class ExpiryWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val title = inputData.getString("title") ?: "سرویس شما"
        val id = inputData.getLong("id", 0L)
        // The id is offset by 10,000, so service 42 posts as notification 10042, and a missing id
        // posts as 10000.
        Reminders.notify(
            applicationContext, id.toInt() + 10_000,
            "سه روز تا پایان سرویس",
            "«$title» سه روز دیگر تمام می\u200cشود. برای قطع نشدن، از برنامه تمدیدش کنید.",
        )
        return Result.success()
    }
}
