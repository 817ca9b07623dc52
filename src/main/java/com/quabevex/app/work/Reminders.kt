/*
 * Builds and posts notifications that open MainActivity when tapped, and schedules the WorkManager
 * jobs that produce them. schedule turns each service's expiry into a delayed one-time
 * ExpiryWorker request under a per-service name, and that worker later calls notify. startPolling
 * registers the hourly notice worker and the six-hourly subscription worker, and stop tears all
 * scheduling down.
 */
package com.quabevex.app.work

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.quabevex.app.MainActivity
import com.quabevex.app.R
import com.quabevex.app.RadarApp
import com.quabevex.app.data.Service
import java.time.Instant
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit

/**
 * Local reminders and background polling scheduled through WorkManager.
 * WorkManager wakes the app, even after it's closed, and shows locally-built
 * notifications.
 */
object Reminders {
    /**
     * Unique names for the two periodic jobs; with KEEP, calling startPolling again leaves an
     * already scheduled job and its timing as they are.
     */
    private const val POLL = "notices"
    private const val SUBS = "subscriptions"

    fun notify(context: Context, id: Int, title: String, text: String) {
        val piFlags = PendingIntent.FLAG_IMMUTABLE
        // The notification id doubles as the request code, so each notification id gets its own
        // PendingIntent.
        val open = PendingIntent.getActivity(
            context, id,
            Intent(context, MainActivity::class.java),
            piFlags,
        )
        val n = NotificationCompat.Builder(context, RadarApp.CHANNEL_NOTICES)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Guarded: posting can be rejected (e.g. notification permission not
        // granted). A reminder that fails must never crash the worker; it is
        // just skipped this time.
        try {
            NotificationManagerCompat.from(context).notify(id, n)
        } catch (_: Throwable) { /* notification not posted */ }
    }

    /** Schedule (or cancel) a 3-day-to-expiry reminder per service. */
    fun schedule(context: Context, services: List<Service>) {
        val wm = WorkManager.getInstance(context)
        for (s in services) {
            val name = "expiry-${s.id}"
            // A missing or unparseable expiry becomes null and cancels any pending reminder
            // instead of throwing out of the loop.
            val exp = s.expiresAt?.let {
                runCatching { OffsetDateTime.parse(it).toInstant() }.getOrNull()
            }
            // A reminder is kept only for an active service that doesn't auto-renew; otherwise any
            // earlier request under this name is cancelled.
            if (exp == null || s.autoRenew || s.status != "active") {
                wm.cancelUniqueWork(name); continue
            }
            // Fires three days before expiry: expiring in 10 days gives a 7-day delay, while
            // expiring in 2 days gives a negative delay, which cancels the reminder.
            val fire = exp.toEpochMilli() - TimeUnit.DAYS.toMillis(3)
            val delay = fire - Instant.now().toEpochMilli()
            if (delay <= 0) { wm.cancelUniqueWork(name); continue }
            val req = OneTimeWorkRequestBuilder<ExpiryWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(workDataOf("id" to s.id, "title" to s.title))
                .build()
            // REPLACE drops the request already queued under this name, so rescheduling after an
            // expiry change restarts the delay from now.
            wm.enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, req)
        }
    }

    fun startPolling(context: Context) {
        // Both periodic jobs run only while a network connection is available.
        val net = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            POLL, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<NoticeWorker>(1, TimeUnit.HOURS).setConstraints(net).build(),
        )
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            SUBS, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SubscriptionWorker>(6, TimeUnit.HOURS).setConstraints(net).build(),
        )
    }

    fun stop(context: Context) {
        // Cancels all of the app's work, including every per-service expiry reminder, not just the
        // two periodic jobs.
        WorkManager.getInstance(context).cancelAllWork()
    }

}
