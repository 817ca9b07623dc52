// Stand-in for the VPN service's panel, which can't be had here: HTTP plumbing (requests,
// answers, multipart parsing, the error shape). In-memory; no payment gateway.
package com.quabevex.stubs.panel

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** A panel error: answered as `{"error": text, "code": code}` with [status]. */
internal class PanelError(val status: Int, val code: String, override val message: String) : Exception(message)

internal fun fail(status: Int, code: String, text: String): Nothing = throw PanelError(status, code, text)

internal class Resp(val status: Int, val body: ByteArray, val type: String?, val headers: Map<String, String> = emptyMap()) {

    companion object {
        fun json(status: Int, obj: JsonObject) = Resp(status, obj.toString().toByteArray(), "application/json; charset=utf-8")
        fun error(e: PanelError) = json(e.status, buildJsonObject { put("error", e.message); put("code", e.code) })
        fun html(status: Int, html: String) = Resp(status, html.toByteArray(), "text/html; charset=utf-8")
        fun text(status: Int, text: String, headers: Map<String, String> = emptyMap()) =
            Resp(status, text.toByteArray(), "text/plain; charset=utf-8", headers)
        fun redirect(to: String) = Resp(302, ByteArray(0), null, mapOf("Location" to to))
    }
}

internal class Part(val name: String, val fileName: String?, val mime: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}

internal class Req(val method: String, val path: String, val query: Map<String, String>,
                   private val headerOf: (String) -> String?, val body: ByteArray) {
    var vars: List<String> = emptyList()
    var account: Account? = null
    var session: Session? = null
    fun header(name: String): String? = headerOf(name)
    fun id(i: Int = 0): Long = vars[i].toLongOrNull() ?: fail(404, "not_found", "پیدا نشد.")
    val contentType: String get() = header("Content-Type").orEmpty()

    val json: JsonObject by lazy {
        if (body.isEmpty() || contentType.startsWith("multipart/")) JsonObject(emptyMap())
        else runCatching { Json.parseToJsonElement(String(body, Charsets.UTF_8)) as JsonObject }
            .getOrElse { fail(400, "bad_request", "درخواست نامعتبر است.") }
    }

    val parts: List<Part> by lazy {
        val boundary = contentType.split(';').map { it.trim() }.firstOrNull { it.startsWith("boundary=") }
            ?.removePrefix("boundary=")?.trim('"')
        if (!contentType.startsWith("multipart/") || boundary == null) emptyList() else multipart(body, boundary)
    }

    /** A text field from a multipart form or a JSON body (strings, numbers and booleans). */
    fun field(name: String): String? = parts.firstOrNull { it.name == name && it.fileName == null }?.text
        ?: (json[name] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

    fun long(name: String): Long? = field(name)?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: fail(422, "invalid_$name", "مقدار «$name» نامعتبر است.") }

    fun bool(name: String): Boolean? = field(name)?.let { it == "true" || it == "1" }

    companion object {
        fun from(ex: HttpExchange): Req {
            val uri = ex.requestURI
            val body = ex.requestBody.use { it.readBytes() }
            return Req(ex.requestMethod.uppercase(), uri.rawPath.let { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") },
                parseQuery(uri.rawQuery.orEmpty()), { ex.requestHeaders.getFirst(it) }, body)
        }
    }
}

internal fun parseQuery(q: String): Map<String, String> = q.split('&').filter { it.isNotEmpty() }.associate {
    val k = it.substringBefore('='); val v = it.substringAfter('=', "")
    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
}

// multipart/form-data: headers are read as UTF-8 (OkHttp writes non-ASCII names and file names raw).
private fun multipart(body: ByteArray, boundary: String): List<Part> {
    val text = String(body, Charsets.ISO_8859_1) // one char per byte, so indexes are byte offsets
    val delim = "--$boundary"
    val out = ArrayList<Part>()
    var pos = text.indexOf(delim)
    while (pos >= 0) {
        val start = pos + delim.length
        if (text.startsWith("--", start)) break
        val next = text.indexOf("\r\n$delim", start)
        if (next < 0) break
        val chunk = body.copyOfRange(start + 2, next) // skip the CRLF after the boundary
        val raw = String(chunk, Charsets.ISO_8859_1)
        val split = raw.indexOf("\r\n\r\n")
        if (split >= 0) {
            val heads = String(chunk.copyOfRange(0, split), Charsets.UTF_8).split("\r\n")
            val disp = heads.firstOrNull { it.lowercase().startsWith("content-disposition:") }.orEmpty()
            val mime = heads.firstOrNull { it.lowercase().startsWith("content-type:") }?.substringAfter(':')?.trim()
            val name = Regex("""\bname="((?:[^"\\]|\\.)*)"""").find(disp)?.groupValues?.get(1)
            val file = Regex("""filename="((?:[^"\\]|\\.)*)"""").find(disp)?.groupValues?.get(1)
            if (name != null) out += Part(name, file, mime, chunk.copyOfRange(split + 4, chunk.size))
        }
        pos = next + 2
    }
    return out
}

// ---- JSON and time helpers ------------------------------------------------------------------

/** Puts a nullable value only when it is not null (the app fails on explicit nulls in some fields). */
internal fun JsonObjectBuilder.opt(key: String, v: Any?) {
    when (v) {
        null -> Unit
        is String -> put(key, v)
        is Number -> put(key, v)
        is Boolean -> put(key, v)
        is JsonElement -> put(key, v)
        else -> put(key, v.toString())
    }
}

internal val TEHRAN: ZoneOffset = ZoneOffset.ofHoursMinutes(3, 30)
private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
internal fun iso(i: Instant?): String? = i?.let { ISO.format(it.atOffset(TEHRAN)) }

internal fun today(): LocalDate = LocalDate.now(TEHRAN)
internal fun dayOf(i: Instant): LocalDate = i.atOffset(TEHRAN).toLocalDate()
internal const val GB = 1024L * 1024 * 1024
