/*
 * Wraps the panel's JSON HTTP API in suspend functions that each build a request, send it through
 * call and decode one field or the whole reply. call walks the ordered list from bases(): bases
 * from the signed start file first, then the local or built-in ones. It retries transient failures
 * within a round cap and a time budget, and turns error replies into PanelException. loadBootstrap
 * fetches and Ed25519-verifies the start file, stores its raw text in Session and sets bootstrap,
 * which later bases() calls read. bootstrap, bootstrapFresh and lastUse are @Volatile because
 * requests run on Dispatchers.IO, and freshen and again evict pooled connections after idling or
 * failure.
 */
package com.quabevex.app.data

import android.os.Build
import android.os.SystemClock
import android.util.Base64
import com.quabevex.app.BuildConfig
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/**
 * کلاینت رابط JSON پنل.
 */
class Api(
    private val session: Session,
    private val online: () -> Boolean = { true },
) {
    // گزارش مشکلات اتصال یک درخواست: مسیر، فهرست خطاها و اینکه آخر سر جواب گرفت یا نه.
    @Volatile
    var onTrouble: (suspend (path: String, problems: List<String>, recovered: Boolean) -> Unit)? = null

    // آیا تلاش دوباره ارزش دارد؟ اگر آری، اتصال‌های کهنه را دور می‌ریزد و کمی صبر می‌کند.
    private suspend fun again(attempts: Int, tries: Int, since: Long): Boolean {
        // attempts is the 1-based round just finished, so with tries 3 at most three rounds run.
        if (attempts >= tries) return false        // سقفِ تلاش پر شده
        // online defaults to always true, so without a real check only the cap and budget stop
        // retries.
        if (!online()) return false                // اینترنت قطع است؛ دوباره زدن بی‌فایده است
        // The budget is measured on the monotonic clock from the call's start. It is checked
        // before the delay, so the last wait can run slightly past it.
        if (SystemClock.elapsedRealtime() - since > BUDGET_MS) return false
        http.connectionPool.evictAll()
        // Linear backoff: 1 s after round 1, 2 s after round 2, so with TRIES 3 at most 3 s of
        // waiting.
        delay(1000L * attempts)
        return true
    }

    // Used for the first round of every request; later rounds switch to the shorter timeouts
    // below.
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    // برای تلاش‌های دوم به بعد، با مهلت کوتاه‌تر.
    private val quick = http.newBuilder()
        .connectTimeout(6, TimeUnit.SECONDS)
        .readTimeout(12, TimeUnit.SECONDS)
        .build()

    // Unknown reply fields are ignored, so new server fields do not break decoding, and absent
    // nullable properties decode as null.
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    // The last verified start file. It is set from the saved copy even when that copy has expired,
    // so its bases are tried during a refresh.
    @Volatile
    private var bootstrap: Bootstrap? = null
    // True only after loadBootstrap fetched and verified a fresh file, and reset to false whenever
    // it falls back to the saved copy.
    @Volatile var bootstrapFresh = false
        private set

    // Monotonic time of the last response or freshen, which decides whether pooled connections
    // count as idle.
    @Volatile
    private var lastUse = 0L

    // پایگاه‌های فایل شروع، بعد پایگاه‌های ثابت؛ بدون تکرار.
    private fun bases(): List<String> = (
        bootstrap?.api?.baseUrls.orEmpty() +
            (local?.let(::listOf) ?: listOf("https://panel-one.example", "https://panel-two.example"))
                .filter { it.isNotBlank() }
                .map { "$it/api/app/v1" }
        )
        .map { it.trimEnd('/') }
        .distinct()

    /**
     * هر پایگاه را به نوبت امتحان می‌کند؛ درخواست‌هایی که تکرارشان بی‌خطر است (GET یا دارای کلید
     * Idempotency) تا [TRIES] دور دوباره فرستاده می‌شوند.
     */
    private suspend fun call(
        method: String,
        path: String,
        body: JsonObject? = null,
        idempotent: Boolean = false,
        multipart: MultipartBody? = null,
    ): JsonObject = withContext(Dispatchers.IO) {
        // The token is read once, so every base and round of this call sends the same header.
        val token = session.token()
        // One key per logical request, reused for every base and round, so the server can
        // recognise repeats of the same order or payment.
        val key = if (idempotent) UUID.randomUUID().toString() else null
        // Only these requests may be resent after a failure that might have reached a server.
        val retrySafe = method == "GET" || idempotent
        val problems = ArrayList<String>()
        var lastError: IOException? = null
        val start = SystemClock.elapsedRealtime()

        // Drops idle connections before the first attempt, so a request after a long pause does
        // not start on a dead socket.
        freshen()
        // Counts rounds over the whole base list, not single requests.
        var tried = 1
        while (true) {
            // Reset each round; set once a failure might have delivered the request.
            var sent = false
            // bases() is recomputed each round, so start-file bases loaded meanwhile are picked
            // up.
            for (base in bases()) {
                // A multipart body wins, then JSON. GET gets no body, and other methods get an
                // empty one because OkHttp rejects a null body for POST and PUT.
                val reqBody = multipart
                    ?: body?.toString()?.toRequestBody("application/json".toMediaType())
                    ?: if (method == "GET") null else ByteArray(0).toRequestBody(null)

                val req = Request.Builder()
                    .url(base + path)
                    .header("Accept", "application/json")
                    .header("X-App-Version", BuildConfig.VERSION_NAME)
                    .apply { if (token != null) header("Authorization", "Bearer $token") }
                    .apply { if (key != null) header("Idempotency-Key", key) }
                    .method(method, reqBody)
                    .build()

                try {
                    // The first round uses the 10/20 s client and later rounds the 6/12 s one.
                    val client = if (tried == 1) http else quick
                    client.newCall(req).execute().use { resp ->
                        val raw = resp.body?.string().orEmpty()
                        // A body that is not a JSON object parses to null, so a 200 carrying HTML
                        // counts as a failed reply.
                        val parsed = runCatching { json.parseToJsonElement(raw).jsonObject }.getOrNull()
                        // Any HTTP reply, even an error, proves the connection works, so the idle
                        // timer restarts.
                        lastUse = SystemClock.elapsedRealtime()
                        // Success needs both a 2xx status and a JSON object body.
                        if (resp.isSuccessful && parsed != null) {
                            // Reports the earlier failures of this call, if any, as recovered.
                            trouble(path, problems, true)
                            return@withContext parsed
                        }
                        val code = resp.code
                        // For retry-safe requests a 502, 503 or 504 becomes an IOException, so the
                        // catch moves on to the next base. Other requests get these codes as
                        // PanelException at once.
                        if (retrySafe && code in 502..504) throw IOException("HTTP $code")
                        // A 401 drops the stored token before the error is raised.
                        if (code == 401) session.setToken(null)
                        // PanelException is not an IOException, so it leaves the loop and the call
                        // immediately. The message comes from the reply's "error" field or a
                        // fallback with the status, and the machine code from "code".
                        throw PanelException(
                            parsed?.get("error")?.jsonPrimitive?.content ?: "پنل پاسخ درستی نداد ($code).",
                            code,
                            parsed?.get("code")?.jsonPrimitive?.content,
                        )
                    }
                } catch (e: IOException) {
                    // The last transport error becomes the cause of the final exception.
                    lastError = e
                    problems.add(describe(e))
                    // شاید درخواست به سرور رسیده باشد؛ درخواست غیرتکرارپذیر دوباره فرستاده نمی‌شود.
                    if (!neverSent(e)) sent = true
                    // Stops trying further bases in this round as soon as a non-retry-safe request
                    // may have been delivered.
                    if (!retrySafe && sent) break
                }
            }

            // A request that is not retry-safe is never sent again, to another base or in a new
            // round, once any failure may have reached a server. Failures raised before any bytes
            // were written (see neverSent) still allow the next base and another round.
            if (!retrySafe && sent) break
            // again enforces the round cap, the online check and the 25 s budget, and evicts
            // connections and waits before the next round.
            if (!again(tried, TRIES, start)) break
            tried++
        }

        // The request failed outright, so the collected failures are reported as not recovered.
        trouble(path, problems, false)
        // Status 0 and code "offline" mark that no usable reply arrived from any base, including
        // when a non-retry-safe request stopped early.
        throw PanelException(
            "اتصال به پنل برقرار نشد؛ اینترنت را بررسی کنید و دوباره امتحان کنید.",
            0,
            "offline",
        ).apply { initCause(lastError) }
    }

    // ارقام مسیر به «#» تبدیل می‌شوند تا شناسه‌ها در گزارش نیایند.
    private suspend fun trouble(path: String, problems: List<String>, recovered: Boolean) {
        // Nothing is reported when the first attempt succeeded.
        if (problems.isEmpty()) return
        try {
            // For example, "/services/42/usage?days=7" is reported as "/services/#/usage", with
            // the query removed.
            onTrouble?.invoke(Regex("\\d+").replace(path.substringBefore('?'), "#"), problems, recovered)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, while any other listener
            // error is swallowed so reporting never fails the request.
            throw e
        } catch (e: Exception) {
        }
    }

    // Builds a short label from the exception's class name plus its message. Local address and
    // port text is cut, and the message is capped at 110 characters, giving, for example,
    // "SocketTimeoutException: timeout".
    private fun describe(e: IOException): String {
        val kind = e.javaClass.simpleName
        val raw = e.message
            ?.replace(Regex(" from /\\S+ \\(port \\d+\\)"), "") // نشانی محلی و درگاه حذف می‌شود
            ?.take(110)
            ?.let { ": $it" }
            .orEmpty()
        return kind + raw
    }

    // True only for failures before request bytes could be written: refused connection, DNS
    // failure, TLS handshake failure, or a timeout whose message says the connection failed. A
    // plain read timeout may follow a delivered request.
    private fun neverSent(e: IOException): Boolean = e is ConnectException ||
        e is UnknownHostException ||
        e is SSLHandshakeException ||
        (e is SocketTimeoutException && e.message?.contains("failed to connect") == true)

    // فایل شروع پنل باید با کلید عمومی Ed25519 امضا شده باشد.
    private fun verify(raw: String): Bootstrap? = try {
        // The envelope carries the payload as a string plus a Base64 signature. A missing field
        // throws on !! and ends in the catch, giving null.
        val envelope = json.parseToJsonElement(raw).jsonObject
        val payload = envelope["payload"]!!.jsonPrimitive.content
        val signature = Base64.decode(envelope["signature"]!!.jsonPrimitive.content, Base64.DEFAULT)
        val key = Base64.decode("w/FW/zN28yTgf97OhN2+jSqPzs4l16/PPVE7pXnGsvY=", Base64.DEFAULT)
        val signer = Ed25519Signer()
        // false puts the signer in verify mode with the embedded public key.
        signer.init(false, Ed25519PublicKeyParameters(key, 0))
        // The signature covers these exact UTF-8 bytes of the payload string, so the payload is
        // decoded only after the check passes.
        val bytes = payload.toByteArray()
        signer.update(bytes, 0, bytes.size)
        // A bad signature gives null, the same as a malformed envelope.
        if (signer.verifySignature(signature)) json.decodeFromString(Bootstrap.serializer(), payload) else null
    } catch (e: Exception) {
        // Any parse, Base64 or decode error means "not a valid start file".
        null
    }

    // نسخهٔ ذخیره‌شده تا وقتی معتبر است برگردانده می‌شود اگر هیچ پایگاهی جواب نداد.
    suspend fun loadBootstrap(patient: Boolean = true): Bootstrap? = withContext(Dispatchers.IO) {
        // The saved copy is verified again on every load, not trusted from storage.
        val saved = session.bootstrapRaw()?.let { verify(it) }
        bootstrap = saved
        // validUntil is in seconds, hence ×1000 against wall-clock milliseconds. An expired copy
        // still seeds bases but is never returned.
        val cached = saved?.takeIf { it.validUntil * 1000 > System.currentTimeMillis() }
        // A non-patient load with a still-valid saved copy makes only one round, with no waiting.
        val tries = if (!patient && cached != null) 1 else TRIES

        val problems = ArrayList<String>()
        val start = SystemClock.elapsedRealtime()
        // Same idle check as call, so a refresh after a pause starts on new connections.
        freshen()
        var attempt = 1
        while (true) {
            for (base in bases()) {
                try {
                    val client = if (attempt == 1) http else quick
                    // Fetched without auth or version headers; the body alone decides acceptance.
                    val (code, raw) = client.newCall(Request.Builder().url(base + "/bootstrap").build())
                        .execute()
                        .use { resp -> resp.code to resp.body?.string() }
                    val fresh = raw?.let { verify(it) }
                    // The status code only appears in the problem text. A reply is accepted or
                    // rejected by its signature alone.
                    if (raw == null || fresh == null) {
                        problems.add("HTTP $code: not the panel's start file")
                        // Moves to the next base; an unsigned reply is not a transport error, so
                        // it does not break the round.
                        continue
                    }
                    // Persisting the raw signed text lets the next start verify it again offline.
                    session.setBootstrapRaw(raw)
                    bootstrap = fresh
                    lastUse = SystemClock.elapsedRealtime()
                    bootstrapFresh = true
                    trouble("/bootstrap", problems, true)
                    return@withContext fresh
                } catch (e: IOException) {
                    problems.add(describe(e))
                }
            }
            // Rounds are capped by tries, which is 1 or TRIES, within the same 25 s budget.
            if (!again(attempt, tries, start)) break
            attempt++
        }
        // Every base failed; the valid saved copy, or null, is returned and bootstrapFresh is
        // cleared.
        trouble("/bootstrap", problems, false)
        bootstrapFresh = false
        cached
    }

    // Reports whether any base answers the start-file URL with a 2xx status. any stops at the
    // first success.
    suspend fun reachable(): Boolean = withContext(Dispatchers.IO) {
        // Stale pooled sockets are dropped first so the probe opens new connections.
        http.connectionPool.evictAll()
        val ok = bases().any { base ->
            try {
                quick.newCall(Request.Builder().url(base + "/bootstrap").build())
                    .execute().use { it.isSuccessful }
            } catch (e: IOException) {
                false
            }
        }
        // A probe counts as use for freshen's idle check even when no base answered.
        lastUse = SystemClock.elapsedRealtime()
        ok
    }

    // پس از بیکاری طولانی اتصال‌های نگه‌داشته‌شده احتمالاً مرده‌اند.
    private fun freshen() {
        // For example, if the last use was 40 s ago, which is more than 30 s, the pool is cleared.
        val now = SystemClock.elapsedRealtime()
        if (now - lastUse > IDLE_MS) http.connectionPool.evictAll()
        // The timer restarts here too, so back-to-back calls evict only once.
        lastUse = now
    }

    private inline fun <reified T> decode(el: JsonElement): T = json.decodeFromJsonElement(el)

    // Trimming covers an empty manufacturer, and both name and model are cut to 60 characters.
    private fun device() = buildJsonObject {
        put("name", "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(60))
        put("platform", "android")
        put("model", Build.MODEL.take(60))
        put("app_version", BuildConfig.VERSION_NAME)
    }

    // Null values are skipped and lists become indexed fields. For example, key "dns" with ["a",
    // "b"] gives diagnostics[dns][0]=a and diagnostics[dns][1]=b; other values use toString.
    private fun addDiagnostics(form: MultipartBody.Builder, diagnostics: Map<String, Any?>?) {
        diagnostics?.forEach { (key, value) ->
            if (value == null) return@forEach
            if (value is List<*>) value.forEachIndexed { i, v -> form.addFormDataPart("diagnostics[$key][$i]", v.toString()) }
            else form.addFormDataPart("diagnostics[$key]", value.toString())
        }
    }

    // An empty string stands in for a missing, null or non-primitive element.
    private fun str(el: JsonElement?): String = strOrNull(el) ?: ""

    // JsonNull is itself a JsonPrimitive, so it is filtered out; objects and arrays give null.
    private fun strOrNull(el: JsonElement?): String? = (el as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    companion object {
        /**
         * The one setting that points the app at a panel on this machine (`-Dquabevex.panel=http://127.0.0.1:port`):
         * it replaces the fixed bases and the probe host. Unset, the code's own addresses are used.
         */
        val local: String? get() = System.getProperty("quabevex.panel")?.trimEnd('/')?.takeIf { it.isNotEmpty() }

        /**
         * Total time for one request's retries, measured from its first attempt.
         */
        private const val BUDGET_MS = 25_000L

        /**
         * Idle time after which pooled connections are assumed dead.
         */
        private const val IDLE_MS = 30_000L

        /**
         * Maximum rounds over the base list per request.
         */
        private const val TRIES = 3
    }

    // A plain POST, so it is not resent once a failure may have reached the server.
    suspend fun sendCode(mobile: String): CodeSent {
        val body = buildJsonObject { put("mobile", mobile) }
        return decode(call("POST", "/auth/code", body))
    }

    // The name is sent trimmed and only when not blank; the password only when not empty.
    suspend fun verifyCode(mobile: String, code: String, name: String?, password: String? = null): SignedIn {
        val body = buildJsonObject {
            put("mobile", mobile)
            put("code", code)
            if (!name.isNullOrBlank()) put("name", name.trim())
            if (!password.isNullOrEmpty()) put("password", password)
            put("device", device())
        }
        val out: SignedIn = decode(call("POST", "/auth/verify", body))
        // The token is stored only after the reply decoded successfully.
        session.setToken(out.token)
        return out
    }

    suspend fun signInWithPassword(mobile: String, password: String): SignedIn {
        val body = buildJsonObject {
            put("mobile", mobile)
            put("password", password)
            put("device", device())
        }
        val out: SignedIn = decode(call("POST", "/auth/password", body))
        session.setToken(out.token)
        return out
    }

    suspend fun logout() {
        // خروج محلی حتی اگر پنل در دسترس نباشد انجام می‌شود.
        runCatching { call("POST", "/auth/logout") }
        // Runs whether or not the server call failed, because runCatching absorbs its error.
        session.signOut()
    }

    // ---- کاتالوگ و سفارش ---------------------------------------------------------

    suspend fun products(): List<Product> = call("GET", "/products")["products"]!!.let {
        decode<List<Product>>(it)
    }

    // A missing, null or non-object "trial" field means no offer.
    suspend fun trialOffer(): Product? {
        val el = call("GET", "/trial")["trial"] ?: return null
        return if (el is JsonObject) decode<Product?>(el) else null
    }

    // The idempotency key lets the claim be retried across bases without claiming twice.
    suspend fun claimTrial(): Placed = decode(call("POST", "/trial", idempotent = true))

    // The caller's fields are written first, then payment method and wallet flag. The discount is
    // sent only when not blank, and accept_terms only when true.
    private fun payBody(discount: String?, method: String, wallet: Boolean, accept: Boolean, base: JsonObjectBuilder.() -> Unit) = buildJsonObject {
        base()
        put("payment_method", method)
        put("use_wallet", wallet)
        if (!discount.isNullOrBlank()) put("discount_code", discount)
        if (accept) put("accept_terms", true)
    }

    // Quantity is sent as a string here, unlike buy. Passing renewServiceId prices a renewal of
    // that service instead of a new purchase.
    suspend fun quote(productId: Long, discount: String?, quantity: Int = 1, renewServiceId: Long? = null): Quote = call("POST", "/quote", buildJsonObject {
        put("product_id", productId)
        put("quantity", quantity.toString())
        if (!discount.isNullOrBlank()) put("discount_code", discount)
        if (renewServiceId != null) {
            put("kind", "renew")
            put("service_id", renewServiceId)
        }
    })["quote"]!!.let { decode<Quote>(it) }

    // Idempotent, so a dropped connection may be retried with the same key.
    suspend fun buy(productId: Long, quantity: Int, discount: String?, method: String, wallet: Boolean, accept: Boolean): Placed {
        val body = payBody(discount, method, wallet, accept) {
            put("product_id", productId)
            put("quantity", quantity)
        }
        return decode(call("POST", "/orders", body, idempotent = true))
    }

    suspend fun payment(id: Long): PaymentState = decode(call("GET", "/payments/$id"))

    // top_up=1 is appended only for wallet top-ups.
    suspend fun paymentMethods(amount: Long, topUp: Boolean = false): List<PayMethod> =
        call("GET", "/payment-methods?amount=$amount" + (if (topUp) "&top_up=1" else ""))["methods"]!!.let {
            decode<List<PayMethod>>(it)
        }

    suspend fun affiliate(): Affiliate = decode(call("GET", "/affiliate"))

    // The card number is omitted when null; the reply's message, or "", is returned.
    suspend fun payout(method: String, card: String?): String = call("POST", "/affiliate/payouts", buildJsonObject {
        put("method", method)
        if (card != null) put("card_number", card)
    }).let { str(it["message"]) }

    suspend fun news(): List<News> = call("GET", "/news")["news"]!!.let {
        decode<List<News>>(it)
    }

    suspend fun readNews(id: Long) {
        call("POST", "/news/$id/read")
    }

    suspend fun sendEvent(
        outcome: String,
        location: String?,
        error: String?,
        carrier: String?,
        network: String?,
        serviceId: Long?,
        vpn: String? = null,
        occurredAt: Long? = null,
    ) {
        // Each text field is cut to a fixed length, and null arguments are omitted. carrier is
        // sent as "operator" and occurredAt as "happened_at".
        call("POST", "/events", buildJsonObject {
            put("outcome", outcome)
            location?.let { put("location", it.take(80)) }
            error?.let { put("error", it.take(500)) }
            carrier?.let { put("operator", it.take(40)) }
            network?.let { put("network", it.take(20)) }
            serviceId?.let { put("service_id", it) }
            vpn?.let { put("vpn", it) }
            occurredAt?.let { put("happened_at", it) }
        })
    }

    suspend fun sendCrash(event: JsonObject) {
        call("POST", "/crashes", event)
    }

    suspend fun usage(id: Long, days: Int): Usage = decode(call("GET", "/services/$id/usage?days=$days"))

    // گزارش مشکل یک سرویس؛ پنل برایش تیکت می‌سازد.
    suspend fun report(serviceId: Long, issue: String, details: String?, diagnostics: Map<String, Any?>?): Ticket {
        // Sent as a multipart form; details are added only when not blank.
        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("issue", issue)
        if (!details.isNullOrBlank()) form.addFormDataPart("details", details)
        addDiagnostics(form, diagnostics)
        return call("POST", "/services/$serviceId/report", multipart = form.build())["ticket"]!!.let {
            decode<Ticket>(it)
        }
    }

    // ---- سرویس‌ها --------------------------------------------------------------

    suspend fun services(): List<Service> = call("GET", "/services")["services"]!!.let {
        decode<List<Service>>(it)
    }

    suspend fun service(id: Long): Service = call("GET", "/services/$id")["service"]!!.let {
        decode<Service>(it)
    }

    suspend fun share(id: Long): String = call("GET", "/services/$id/share").let { str(it["text"]) }

    // A null label is sent as "" to clear it.
    suspend fun setLabel(id: Long, label: String?): Service = call("PUT", "/services/$id/label", buildJsonObject {
        put("label", label ?: "")
    }).let { decode<Service>(it["service"]!!) }

    suspend fun renewals(serviceId: Long): Pair<List<Product>, String?> {
        val out = call("GET", "/services/$serviceId/renewals")
        val products = decode<List<Product>>(out["products"]!!)
        // The note is null when absent or JSON null.
        return products to strOrNull(out["note"])
    }

    suspend fun renew(serviceId: Long, productId: Long, discount: String?, method: String, wallet: Boolean, accept: Boolean): Placed {
        val body = payBody(discount, method, wallet, accept) {
            put("product_id", productId)
        }
        // Idempotent, so the renewal may be retried with the same key.
        return decode(call("POST", "/services/$serviceId/renew", body, idempotent = true))
    }

    suspend fun setAutoRenew(id: Long, on: Boolean): Service =
        call("POST", "/services/$id/auto-renew", buildJsonObject { put("on", on) })["service"]!!.let {
            decode<Service>(it)
        }

    suspend fun lock(id: Long, on: Boolean): Service =
        call("POST", "/services/$id/" + (if (on) "lock" else "unlock"))["service"]!!.let {
            decode<Service>(it)
        }

    suspend fun revoke(id: Long): Service = call("POST", "/services/$id/revoke")["service"]!!.let {
        decode<Service>(it)
    }

    // ---- کیف پول --------------------------------------------------------------

    suspend fun wallet(): Wallet = decode(call("GET", "/wallet"))

    // Either a package or a free amount is sent; each is omitted when null.
    suspend fun topUp(packageId: Long?, amount: Long?, method: String): Placed = decode(call("POST", "/wallet/top-up",
        buildJsonObject {
            if (packageId != null) put("package_id", packageId)
            if (amount != null) put("amount", amount)
            put("payment_method", method)
        },
        idempotent = true,
    ))

    suspend fun redeemGift(code: String): String = call("POST", "/wallet/gift", buildJsonObject {
        put("gift_code", code)
    }).let { str(it["message"]) }

    // ---- آموزش‌ها --------------------------------------------------------------

    suspend fun tutorials(): List<TutorialCategory> = call("GET", "/tutorials")["categories"]!!.let {
        decode<List<TutorialCategory>>(it)
    }

    suspend fun me(): Account = call("GET", "/me")["account"]!!.let {
        decode<Account>(it)
    }

    suspend fun supportInfo(): SupportInfo = decode(call("GET", "/tickets/departments"))

    suspend fun tickets(): List<Ticket> = call("GET", "/tickets")["tickets"]!!.let {
        decode<List<Ticket>>(it)
    }

    suspend fun ticket(id: Long): Ticket = call("GET", "/tickets/$id")["ticket"]!!.let {
        decode<Ticket>(it)
    }

    suspend fun closeTicket(id: Long) {
        call("POST", "/tickets/$id/close")
    }

    suspend fun reply(id: Long, text: String, files: List<File>): Ticket {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("message", text)
        // Every file is labelled image/jpeg and indexed from 0 as attachments[i].
        files.forEachIndexed { i, f ->
            body.addFormDataPart("attachments[$i]", f.name, f.asRequestBody("image/jpeg".toMediaType()))
        }
        return call("POST", "/tickets/$id/reply", multipart = body.build())["ticket"]!!.let {
            decode<Ticket>(it)
        }
    }

    suspend fun rateTicket(id: Long, rating: Int) {
        call("POST", "/tickets/$id/rate", buildJsonObject { put("rating", rating) })
    }

    suspend fun openTicket(
        subject: String,
        message: String,
        department: Long?,
        service: Long?,
        files: List<File>,
        diagnostics: Map<String, Any?>?,
    ): Ticket {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("subject", subject)
            .addFormDataPart("message", message)
        // Department and service are optional form fields sent as decimal text.
        if (department != null) body.addFormDataPart("department_id", department.toString())
        if (service != null) body.addFormDataPart("service_id", service.toString())
        files.forEachIndexed { i, f ->
            body.addFormDataPart("attachments[$i]", f.name, f.asRequestBody("image/jpeg".toMediaType()))
        }
        addDiagnostics(body, diagnostics)
        return call("POST", "/tickets", multipart = body.build())["ticket"]!!.let {
            decode<Ticket>(it)
        }
    }

    // ---- اطلاعیه‌ها ----------------------------------------------------------------------

    suspend fun notifications(since: String? = null): List<Notice> =
        call("GET", "/notifications" + (since?.let { "?since=${URLEncoder.encode(it, "UTF-8")}" } ?: ""))["notifications"]!!.let {
            decode<List<Notice>>(it)
        }

    suspend fun readNotifications() {
        call("POST", "/notifications/read")
    }

    // ---- حساب کاربری ---------------------------------------------------------------

    suspend fun setPassword(current: String?, new: String): Pair<String, Account> {
        // current_password is omitted when null or empty.
        val out = call("PUT", "/account/password", buildJsonObject {
            if (!current.isNullOrEmpty()) put("current_password", current)
            put("password", new)
        })
        return str(out["message"]) to decode<Account>(out["account"]!!)
    }

    suspend fun telegramOnly(only: Boolean): Account =
        call("PUT", "/telegram", buildJsonObject { put("only", only) })["account"]!!
            .let { decode<Account>(it) }

    suspend fun telegramConnect(): TelegramConnect = call("POST", "/telegram")["connect"]!!.let {
        decode<TelegramConnect>(it)
    }

    suspend fun telegramUnlink(): Account = call("DELETE", "/telegram")["account"]!!.let {
        decode<Account>(it)
    }

    // ---- دستگاه‌ها ---------------------------------------------------------

    suspend fun devices(): List<Device> =
        call("GET", "/devices")["devices"]!!.let { decode<List<Device>>(it) }

    suspend fun removeDevice(id: Long) {
        // Sent with an empty body, since call gives every non-GET request a body.
        call("DELETE", "/devices/$id")
    }

    // ---- نمایندگی -------------------------------------------------------------------

    suspend fun reseller(): ResellerSummary = decode(call("GET", "/reseller"))

    suspend fun resellerAccounts(filter: String?, query: String?): List<ResellerAccount> {
        // Filter is inserted as given, while the query is URL-encoded and dropped when blank. For
        // example, filter "active" and q "a b" give "/reseller/services?filter=active&q=a+b".
        val qs = listOfNotNull(
            filter?.let { "filter=$it" },
            query?.takeIf { it.isNotBlank() }?.let { "q=${URLEncoder.encode(it, "UTF-8")}" },
        ).joinToString("&")
        val path = "/reseller/services" + if (qs.isEmpty()) "" else "?$qs"
        return call("GET", path)["services"]!!.let { decode<List<ResellerAccount>>(it) }
    }

    // Idempotent, so creating accounts is retried with one key rather than duplicated.
    suspend fun resellerCreate(productId: Long, customerName: String?, quantity: Int): Placed = decode(call("POST", "/reseller/accounts", buildJsonObject {
        put("product_id", productId)
        if (customerName != null) put("customer_name", customerName)
        put("quantity", quantity)
    }, idempotent = true))
}
