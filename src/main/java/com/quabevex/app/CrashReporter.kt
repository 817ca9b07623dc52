/*
 * Records an uncaught exception as one JSON report in the app's files directory and uploads it
 * later. install wraps the current default handler: it writes the report first, then passes the
 * crash on to the previous handler. sendPending reads that same file on the IO dispatcher, sends
 * it through Api.sendCrash, and deletes it after a successful send or once it is older than
 * KEEP_MS. Each crash overwrites the file, so only the most recent report is ever pending.
 */
package com.quabevex.app

import android.content.Context
import android.os.Build
import com.quabevex.app.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Yakalanmamış hataları toplar: stack trace ve cihaz bilgisi cihaza yazılır,
 * sendPending ile sunucuya gönderilir.
 */
object CrashReporter {

    private const val FILE = "last-crash.json"
    // Gönderilemeyen rapor 7 günden eskiyse yine de silinir.
    private const val KEEP_MS = 7L * 24 * 60 * 60 * 1000

    /** Uygulama açılışında bir kez çağrılır. */
    fun install(context: Context) {
        val appContext = context.applicationContext
        // Captured before the handler is replaced, so the crash can be forwarded once the report
        // has been written.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching {
                val trace = StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString()
                val json = buildJsonObject {
                    // Lengths are capped so the report stays bounded: message 1000 characters,
                    // stack 20000, device 60.
                    put("message", throwable.toString().take(1000))
                    put("stack", trace.take(20000))
                    put("app_version", BuildConfig.VERSION_NAME)
                    put("device", "${Build.MANUFACTURER} ${Build.MODEL}".take(60))
                    put("android", Build.VERSION.RELEASE)
                    put("happened_at", System.currentTimeMillis())
                }
                File(appContext.filesDir, FILE).outputStream().use {
                    it.write(json.toString().toByteArray(Charsets.UTF_8))
                }
            }
            // Runs even when building or writing the report failed, because runCatching swallows
            // any error from those steps.
            previous?.uncaughtException(thread, throwable)
        }
    }

    /** Varsa kayıtlı çökme raporunu sunucuya yollar; başarılıysa ya da rapor çok eskiyse siler. */
    suspend fun sendPending(context: Context, api: Api) = withContext(Dispatchers.IO) {
        val file = File(context.filesDir, FILE)
        if (!file.exists()) return@withContext
        val sent = runCatching { api.sendCrash(Json.parseToJsonElement(file.readText()).jsonObject) }
        // Age comes from the file's modification time, which is when the crash was written.
        // KEEP_MS is 604,800,000 ms, so a report that keeps failing to send is dropped after seven
        // days; until then it is kept for the next call.
        if (sent.isSuccess || System.currentTimeMillis() - file.lastModified() > KEEP_MS) {
            file.delete()
        }
    }
}
