/*
 * Sets up the app at startup in a fixed order. The crash handler goes first so that later failures
 * are recorded. The session comes next, then the API client that depends on it. The client gets an
 * online check from DeviceInfo and a callback that logs site trouble. onCreate then creates the
 * two notification channels on Android 8 and later. Finally, on a background coroutine, it starts
 * reminder polling only if a token is stored. session and api are assigned only here, so they must
 * not be read before onCreate has run.
 */
package com.quabevex.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.quabevex.app.data.Api
import com.quabevex.app.data.DeviceInfo
import com.quabevex.app.data.Session
import com.quabevex.app.data.SiteTrouble
import com.quabevex.app.work.Reminders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uygulama singleton'ı: oturumu, API istemcisini ve bildirim kanallarını kurar.
 */
class RadarApp : Application() {
    companion object {
        const val CHANNEL_CONNECTION = "connection"
        const val CHANNEL_NOTICES = "notices"
    }

    lateinit var session: Session
        private set
    lateinit var api: Api
        private set

    /**
     * Volatile so that a write on one thread is visible to reads on others; onCreate itself never
     * sets it.
     */
    @Volatile var front: Boolean = false

    override fun onCreate() {
        super.onCreate()
        CrashReporter.install(this) // bundan sonraki yakalanmamış çökmeler cihazda rapor olarak kaydedilir
        session = Session(this)
        api = Api(session) { DeviceInfo.online(this) }
        // API'nin bildirdiği site sorunları kaydedilir; gerekirse hemen gönderilir.
        api.onTrouble = { path, problems, recovered ->
            SiteTrouble.note(this, path, problems, recovered)
            if (recovered) {
                // A new IO scope is used for each recovery, so the flush is not tied to any
                // lifecycle, and runCatching discards any failure.
                CoroutineScope(Dispatchers.IO).launch {
                    runCatching { SiteTrouble.flush(this@RadarApp) }
                }
            }
        }

        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NotificationManager::class.java)
            nm.createNotificationChannels(listOf(
                NotificationChannel(
                    CHANNEL_CONNECTION,
                    getString(R.string.channel_connection),
                    NotificationManager.IMPORTANCE_LOW
                ).apply { setShowBadge(false) },
                NotificationChannel(
                    CHANNEL_NOTICES,
                    getString(R.string.channel_notices),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            ))
        }

        // Oturum açıksa hatırlatma yoklamasını başlat.
        CoroutineScope(Dispatchers.IO).launch {
            // Checked off the main thread, inside the coroutine, so reading the token does not
            // delay startup.
            if (session.token() != null) Reminders.startPolling(this@RadarApp)
        }
    }
}
