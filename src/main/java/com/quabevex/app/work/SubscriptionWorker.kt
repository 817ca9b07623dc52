package com.quabevex.app.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.quabevex.app.RadarApp
import com.quabevex.app.vpn.Subscription
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Fetches each active service's subscription again and keeps the saved server lists (key
 * `servers_cache`: service id → subscription body) fresh for the next start.
 */
class SubscriptionWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val app = applicationContext as RadarApp
        if (app.session.token() == null) return Result.success() // not signed in
        return try {
            val fresh = LinkedHashMap<String, String>()
            for (s in app.api.services()) {
                val url = s.subscriptionUrl ?: continue
                if (s.status != "active") continue
                // A body that gives no servers leaves the saved list as it was.
                val body = runCatching { Subscription.fetch(url) }.getOrNull() ?: continue
                if (runCatching { Subscription.parse(body) }.getOrNull().isNullOrEmpty()) continue
                fresh[s.id.toString()] = body
            }
            if (fresh.isEmpty()) return Result.success()
            val old = app.session.serversCache()?.let { raw ->
                runCatching { Json.parseToJsonElement(raw).jsonObject }.getOrNull()
            }
            app.session.setServersCache(buildJsonObject {
                old?.forEach { (key, value) -> put(key, fresh.remove(key) ?: value.jsonPrimitive.content) }
                fresh.forEach { (key, value) -> put(key, value) }
            }.toString())
            Result.success()
        } catch (_: Exception) { Result.retry() }
    }
}
