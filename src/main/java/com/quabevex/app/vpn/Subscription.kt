/*
 * Turns subscription responses and single share links into Server entries that carry xray outbound
 * JSON. fetch downloads a body over a shared OkHttp client on the IO dispatcher, and load passes
 * that body to parse. parse accepts a JSON object or array, handing each object to
 * XrayConfig.proxyOf, or plain or base64 text whose lines containing "://" go through link. link
 * picks a path by scheme: vmess reads a base64 JSON blob, while vless, trojan and ss read URI
 * parts, and all of them share stream for transport and TLS or REALITY settings. The only mutable
 * state is lastUse, which decides when pooled connections are dropped.
 */
package com.quabevex.app.vpn

import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * محتوای اشتراک و لینک‌های Trojan/VLESS/Shadowsocks/VMess رو به کانفیگ outbound قابل اجرا توسط xray تبدیل می‌کنه.
 */
object Subscription {

    private val json =
        Json { ignoreUnknownKeys = true }

    /**
     * Runs on Dispatchers.IO. When within is set (in milliseconds), one attempt is made under that
     * call timeout and any failure propagates. Without it, an IOException from the shared client
     * triggers one retry on fresh connections, capped at 10 seconds overall. An HTTP error status
     * raises IllegalStateException, which is not an IOException, so it is never retried.
     */
    suspend fun fetch(url: String, within: Long? = null): String {
        return withContext(Dispatchers.IO) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // بعد از مدتی بیکاری، کانکشن‌های قبلی کنار گذاشته می‌شن
            if (elapsedRealtime - lastUse > 30000L) {
                http.connectionPool.evictAll()
            }
            // This is set before the request runs, so the idle window counts from the start of the
            // last call, not its end.
            lastUse = elapsedRealtime
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.header("User-Agent", "QuabeVex-Android")
            val request = requestBuilder.build()
            if (within != null) {
                // Clients made by newBuilder share the connection pool of http, so the evictions
                // in this method also apply to them.
                val clientBuilder = http.newBuilder()
                clientBuilder.callTimeout(within, TimeUnit.MILLISECONDS)
                readBody(request, clientBuilder.build())
            } else {
                try {
                    readBody(request, http)
                } catch (e: IOException) {
                    // یک بار دیگه با کانکشن‌های تازه امتحان می‌کنه
                    http.connectionPool.evictAll()
                    val clientBuilder = http.newBuilder()
                    clientBuilder.callTimeout(10L, TimeUnit.SECONDS)
                    readBody(request, clientBuilder.build())
                }
            }
        }
    }

    /**
     * use closes the response on every path. A null body yields an empty string, which parse then
     * treats as text with no links and turns into an empty list.
     */
    private fun readBody(request: Request, client: OkHttpClient): String =
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IllegalStateException("subscription ${response.code}")
            }
            response.body?.string().orEmpty()
        }

    /**
     * The first non-blank character decides the format: '[' or '{' means JSON, and anything else
     * is a link list. Link text with no "://" anywhere is taken as base64 and decoded whole, and a
     * failure there is not caught. Bad links are dropped one by one because every Throwable from
     * link is swallowed, while malformed JSON throws out of parse.
     */
    fun parse(body: String): List<Server> {
        var text = body.trim()
        var index = 0
        val objects: List<JsonObject> = if (!text.startsWith("[") && !text.startsWith("{")) {
            if (!text.contains("://")) {
                text = decode(text)
            }
            // Copies every line into a list. An empty string still produces one empty line, which
            // the filter below drops.
            val lineIterator = text.lineSequence().iterator()
            val lines: List<String> = if (!lineIterator.hasNext()) {
                emptyList()
            } else {
                val first = lineIterator.next()
                if (!lineIterator.hasNext()) {
                    listOf(first)
                } else {
                    val list = ArrayList<String>()
                    list.add(first)
                    while (lineIterator.hasNext()) {
                        list.add(lineIterator.next())
                    }
                    list
                }
            }
            val trimmed = ArrayList<String>(lines.size)
            for (line in lines) {
                trimmed.add(line.trim())
            }
            val links = ArrayList<String>()
            // Only lines with a scheme separator are kept, so blank lines and other text are
            // skipped without error.
            for (line in trimmed) {
                if (line.contains("://")) {
                    links.add(line)
                }
            }
            val linkServers = ArrayList<Server>()
            for (line in links) {
                val server = try {
                    link(line)
                } catch (e: Throwable) {
                    null
                }
                if (server != null) {
                    linkServers.add(server)
                }
            }
            // This returns early, so the numbering loop below only runs for JSON input.
            return linkServers
        } else {
            val element = json.parseToJsonElement(text)
            val array = element as? JsonArray
            if (array != null) {
                val list = ArrayList<JsonObject>(array.size)
                for (item in array) {
                    // jsonObject throws for any array item that is not an object, which fails the
                    // whole parse.
                    list.add(item.jsonObject)
                }
                list
            } else {
                listOf(element.jsonObject)
            }
        }
        val servers = ArrayList<Server>()
        for (item in objects) {
            // Numbering follows position in the source array, not in the result. If the second of
            // three objects is rejected, the third is still named with 3.
            val number = index + 1
            val proxy = XrayConfig.proxyOf(item)
            val server: Server?
            if (proxy != null) {
                // A remarks value of JSON null falls back to the numbered name. An object or array
                // there makes jsonPrimitive throw.
                val remarks = item["remarks"]
                val name = (if (remarks == null) null else remarks.jsonPrimitive.contentOrNull)
                    ?: ("سرور " + number)
                server = Server(name, proxy)
            } else {
                server = null
            }
            if (server != null) {
                servers.add(server)
            }
            index = number
        }
        return servers
    }

    suspend fun load(url: String): List<Server> = parse(fetch(url))

    /**
     * Returns null for an unknown scheme or a missing host or user part. A link without "://" has
     * its whole text taken as the scheme, so it falls to the else branch. Parse errors, such as
     * bad base64 in a vmess link, propagate to the caller.
     */
    fun link(link: String): Server? {
        val scheme = link.substringBefore("://").lowercase()
        return when (scheme) {
            "vmess" -> vmess(link)

            "vless", "trojan", "ss" -> {
                val uri = Uri.parse(link)
                // The display name prefers the fragment, then the host, then a fixed label.
                val fragment = uri.fragment ?: (uri.host ?: "سرور")
                val name = Uri.decode(fragment)
                val param = { key: String -> uri.getQueryParam(key) }
                val config = if (uri.host == null) {
                    null
                } else {
                    val host = uri.host!!
                    // Uri reports -1 for a missing port, so links without one default to 443.
                    val port = if (uri.port > 0) uri.port else 443
                    if (uri.userInfo == null) {
                        null
                    } else {
                        val user = Uri.decode(uri.userInfo!!)
                        when (scheme) {
                            "trojan" -> buildJsonObject {
                                put("protocol", "trojan")
                                putJsonObject("settings") {
                                    putJsonArray("servers") {
                                        addJsonObject {
                                            put("address", host)
                                            put("port", port)
                                            put("password", user)
                                        }
                                    }
                                }
                                // Trojan defaults to tls security when the link has no security
                                // parameter, while vless below defaults to none.
                                put("streamSettings", stream(param, host, "tls"))
                            }

                            "ss" -> {
                                // userInfo گاهی به صورت base64 میاد
                                val credentials = if (!user.contains(":")) {
                                    decode(user)
                                } else user
                                buildJsonObject {
                                    put("protocol", "shadowsocks")
                                    putJsonObject("settings") {
                                        putJsonArray("servers") {
                                            addJsonObject {
                                                put("address", host)
                                                put("port", port)
                                                // Splits at the first colon, so "aes-256-gcm:pa:ss"
                                                // gives method aes-256-gcm and password "pa:ss". If
                                                // there is no colon even after decoding, both fields
                                                // get the whole string.
                                                put("method", credentials.substringBefore(":"))
                                                put("password", credentials.substringAfter(":"))
                                            }
                                        }
                                    }
                                }
                            }

                            "vless" -> buildJsonObject {
                                put("protocol", "vless")
                                putJsonObject("settings") {
                                    putJsonArray("vnext") {
                                        addJsonObject {
                                            put("address", host)
                                            put("port", port)
                                            putJsonArray("users") {
                                                addJsonObject {
                                                    put("id", user)
                                                    // Encryption defaults to none. Flow is written only
                                                    // when present, since getQueryParam turns empty
                                                    // values into null.
                                                    put("encryption", param("encryption") ?: "none")
                                                    val flow = param("flow")
                                                    if (flow != null) {
                                                        put("flow", flow)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                put("streamSettings", stream(param, host))
                            }

                            else -> null
                        }
                    }
                }
                if (config == null) {
                    null
                } else {
                    Server(name, config)
                }
            }

            else -> null
        }
    }

    /**
     * Takes its parameters through a lookup function, so both URI query strings and vmess JSON
     * fields (through getVmessField) feed the same builder. It writes network and security, then
     * only the transport block for that network and only the TLS or REALITY block for that
     * security. Any other security value gets no extra block.
     */
    private fun stream(param: (String) -> String?, host: String, defaultSecurity: String = "none"): JsonObject = buildJsonObject {
        var network: String = param("type") ?: "tcp"
        // نام‌های قدیمی شبکه به معادل‌های فعلی xray
        val hashCode = network.hashCode()
        // The hash comparisons only preselect a branch, and each one is confirmed by an exact
        // string check. The result renames tcp to raw and h2, http or splithttp to xhttp; every
        // other name passes through unchanged.
        if (hashCode != 3274) {
            if (hashCode == 114657) {
                if (network == "tcp") {
                    network = "raw"
                }
            } else if (if (hashCode != 3213448) {
                    hashCode == 404948642 && network == "splithttp"
                } else {
                    network == "http"
                }
            ) {
                network = "xhttp"
            }
        } else if (network == "h2") {
            network = "xhttp"
        }
        put("network", network)
        var security = defaultSecurity
        val securityParam = param("security")
        if (securityParam != null) {
            security = securityParam
        }
        put("security", security)
        // Any network other than the five listed cases gets no settings block.
        when (network) {
            "ws" -> putJsonObject("wsSettings") {
                put("path", param("path") ?: "/")
                val wsHost = param("host")
                if (wsHost != null) {
                    put("host", wsHost)
                }
            }

            "grpc" -> putJsonObject("grpcSettings") {
                // The gRPC service name falls back to the path parameter, then to an empty string.
                put("serviceName", param("serviceName") ?: param("path") ?: "")
            }

            "httpupgrade" -> putJsonObject("httpupgradeSettings") {
                put("path", param("path") ?: "/")
                val upgradeHost = param("host")
                if (upgradeHost != null) {
                    put("host", upgradeHost)
                }
            }

            "xhttp" -> putJsonObject("xhttpSettings") {
                put("path", param("path") ?: "/")
                val xhttpHost = param("host")
                if (xhttpHost != null) {
                    put("host", xhttpHost)
                }
                val mode = param("mode")
                if (mode != null) {
                    put("mode", mode)
                }
            }

            "raw" -> {
                // The raw transport gets a header block only for headerType=http. Its Host list
                // uses the host parameter, or else the server address.
                if (param("headerType") == "http") {
                    putJsonObject("rawSettings") {
                        putJsonObject("header") {
                            put("type", "http")
                            putJsonObject("request") {
                                putJsonObject("headers") {
                                    val headerHost = param("host")
                                    putJsonArray("Host") { add(headerHost ?: host) }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is computed before the security check but used only under tls. For example, "h2,
        // ,http/1.1" yields [h2, http/1.1], and a value made only of commas yields an empty list
        // that is still written as an empty alpn array.
        val alpn = param("alpn")
        val alpnList: ArrayList<String>? = if (alpn != null) {
            val parts = alpn.split(',')
            val trimmed = ArrayList<String>(parts.size)
            for (part in parts) {
                trimmed.add(part.trim())
            }
            val nonEmpty = ArrayList<String>()
            for (item in trimmed) {
                if (item.length > 0) {
                    nonEmpty.add(item)
                }
            }
            nonEmpty
        } else {
            null
        }
        if (security == "tls") putJsonObject("tlsSettings") {
            val sni = param("sni")
            // serverName prefers sni, then the host parameter, then the server address.
            val serverName = sni ?: param("host")
            put("serverName", serverName ?: host)
            val fingerprint = param("fp")
            if (fingerprint != null) {
                put("fingerprint", fingerprint)
            }
            if (alpnList != null) {
                val alpnArray = ArrayList<JsonPrimitive>()
                for (item in alpnList) {
                    alpnArray.add(JsonPrimitive(item))
                }
                put("alpn", JsonArray(alpnArray))
            }
            // Only the exact value 1 enables allowInsecure; anything else leaves it unset.
            if (param("allowInsecure") == "1") {
                put("allowInsecure", true)
            }
        } else if (security == "reality") putJsonObject("realitySettings") {
            val sni = param("sni")
            put("serverName", sni ?: host)
            val fp = param("fp")
            put("fingerprint", fp ?: "chrome")
            val pbk = param("pbk")
            put("publicKey", pbk ?: "")
            val sid = param("sid")
            if (sid != null) {
                put("shortId", sid)
            }
            val spx = param("spx")
            if (spx != null) {
                put("spiderX", spx)
            }
        }
    }

    // base64 معمولی یا URL-safe، با یا بدون padding
    private fun decode(value: String): String {
        // Whitespace anywhere, including line breaks, is removed so the padding count below is
        // based on data characters only.
        val builder = StringBuilder()
        for (i in 0 until value.length) {
            val ch = value[i]
            if (!ch.isWhitespace()) {
                builder.append(ch)
            }
        }
        val normalized = builder.toString().replace('-', '+').replace('_', '/').trimEnd('=')
        // Re-pads to a multiple of four: 6 characters get two '=' and 8 get none. Input that
        // Base64 cannot decode raises IllegalArgumentException.
        val bytes = Base64.decode(normalized + "=".repeat((4 - normalized.length % 4) % 4), Base64.DEFAULT)
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * Requires add and id, and a missing or empty value for either returns null. Bad base64 or
     * non-JSON input throws instead. A port that is absent or not an integer becomes 443, so "abc"
     * gives 443.
     */
    private fun vmess(link: String): Server? {
        val vmessJson = json.parseToJsonElement(decode(link.substringAfter("://"))).jsonObject
        val field = { key: String -> getJsonString(vmessJson, key) }
        val address = getJsonString(vmessJson, "add") ?: return null
        val portText = getJsonString(vmessJson, "port")
        val port = (if (portText != null) portText.toIntOrNull() else null) ?: 443
        val id = getJsonString(vmessJson, "id") ?: return null
        // Stream settings are read through getVmessField, so only the keys it maps reach stream.
        // Others, such as pbk or serviceName, always come back null.
        val param = { key: String -> getVmessField(field, key) }
        val outboundJson = buildJsonObject {
            put("protocol", "vmess")
            putJsonObject("settings") {
                putJsonArray("vnext") {
                    addJsonObject {
                        put("address", address)
                        put("port", port)
                        putJsonArray("users") {
                            addJsonObject {
                                put("id", id)
                                // User security comes from scy and defaults to auto.
                                put("security", field("scy") ?: "auto")
                            }
                        }
                    }
                }
            }
            put("streamSettings", stream(param, address))
        }
        // The name comes from ps, or else the server address.
        val name = getJsonString(vmessJson, "ps") ?: address
        return Server(name, outboundJson)
    }

    @JvmStatic
    fun getJsonString(source: JsonObject, key: String): String? {
        val element = source[key]
        var result: String? = null
        if (element != null) {
            val content = element.jsonPrimitive.contentOrNull
            if (content != null && content.length > 0) {
                result = content
            }
        }
        return result
    }

    // نام پارامترهای لینک رو به فیلدهای JSON در VMess نگاشت می‌کنه
    private fun getVmessField(field: (String) -> String?, key: String): String? {
        // headerType reads type, security reads tls and type reads net. Unmapped keys return null
        // without any lookup.
        val name = when (key) {
            "host" -> "host"
            "path" -> "path"
            "fp" -> "fp"
            "sni" -> "sni"
            "headerType" -> "type"
            "alpn" -> "alpn"
            "security" -> "tls"
            "type" -> "net"
            else -> return null
        }
        return field(name)
    }

    /**
     * Empty query values count as absent, so "?sni=" falls back exactly like a missing sni.
     */
    private fun Uri.getQueryParam(key: String): String? = this.getQueryParameter(key)?.let { if (it.isEmpty()) null else it }

    @Volatile
    private var lastUse = 0L

    /**
     * The shared client has 10-second connect and 20-second read timeouts but no overall call
     * timeout. fetch derives per-call variants from it.
     */
    private val http = OkHttpClient.Builder().apply {
        connectTimeout(10L, TimeUnit.SECONDS)
        readTimeout(20L, TimeUnit.SECONDS)
    }.build()
}
