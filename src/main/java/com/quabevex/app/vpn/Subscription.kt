package com.quabevex.app.vpn

import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import com.quabevex.app.data.ComposeGroupHelper
import e3.h_2
import e3.l_2
import h3.B_2
import H0.q_2
import J2.p_2
import V1.G_2
import W1.v_2
import v3.D_2
import v3.e_2
import v3.f_2
import v3.o_2
import v3.y_2
import v3.z_2
import y3.r_2
import y3.s_2
import y3.u_2
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * محتوای اشتراک و لینک‌های Trojan/VLESS/Shadowsocks/VMess رو به کانفیگ outbound قابل اجرا توسط xray تبدیل می‌کنه.
 */
object Subscription {

    private val json =
        X2.a_2.e { c = true }

    suspend fun fetch(url: String, within: Long? = null): String {
        return B_2.C(o3.d_2.g) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // بعد از مدتی بیکاری، کانکشن‌های قبلی کنار گذاشته می‌شن
            if (elapsedRealtime - lastUse > 30000L) {
                http.f.t()
            }
            lastUse = elapsedRealtime
            val requestBuilder = q_2(5)
            requestBuilder.m(url)
            requestBuilder.j("User-Agent", "QuabeVex-Android")
            val request = requestBuilder.e()
            if (within != null) {
                val clientBuilder = http.a()
                val timeout = within
                val unit = TimeUnit.MILLISECONDS
                clientBuilder.v = z3.b_2.b(timeout, unit)
                readBody(request, s_2(clientBuilder))
            } else {
                try {
                    readBody(request, http)
                } catch (e: IOException) {
                    // یک بار دیگه با کانکشن‌های تازه امتحان می‌کنه
                    http.f.t()
                    val clientBuilder = http.a()
                    val unit = TimeUnit.SECONDS
                    clientBuilder.v = z3.b_2.b(10L, unit)
                    readBody(request, s_2(clientBuilder))
                }
            }
        }
    }

    private fun readBody(request: u_2, client: s_2): String =
        client.b(request).c().use { response ->
            if (!response.b()) {
                throw IllegalStateException("subscription ${response.h}")
            }
            response.k?.e().orEmpty()
        }

    fun parse(body: String): List<Server> {
        var text = l_2.L0(body).toString()
        var index = 0
        val objects: List<y_2> = if (!e3.s_2.j0(text, "[", false) && !e3.s_2.j0(text, "{", false)) {
            if (!l_2.n0(text, "://")) {
                text = decode(text)
            }
            val lineIterator = h_2(text)
            val lines: List<String> = if (!lineIterator.hasNext()) {
                J2.w_2.e
            } else {
                val first = lineIterator.next()
                if (!lineIterator.hasNext()) {
                    G_2.Q(first)
                } else {
                    val list = ArrayList<String>()
                    list.add(first)
                    while (lineIterator.hasNext()) {
                        list.add(lineIterator.next())
                    }
                    list
                }
            }
            val size = p_2.n0(lines, 10)
            val trimmed = ArrayList<String>(size)
            for (line in lines) {
                trimmed.add(l_2.L0(line).toString())
            }
            val links = ArrayList<String>()
            for (line in trimmed) {
                if (l_2.n0(line, "://")) {
                    links.add(line)
                }
            }
            val linkServers = ArrayList<Server>()
            for (line in links) {
                var result: Any? = try {
                    link(line)
                } catch (e: Throwable) {
                    a.a_2.t(e)
                }
                if (result is I2.l_2) {
                    result = null
                }
                val server = result as Server?
                if (server != null) {
                    linkServers.add(server)
                }
            }
            return linkServers
        } else {
            val element = json.d(text)
            val array = element as? e_2
            if (array != null) {
                val list = ArrayList<y_2>(p_2.n0(array, 10))
                for (item in array.e) {
                    list.add(o_2.e(item))
                }
                list
            } else {
                G_2.Q(o_2.e(element))
            }
        }
        val servers = ArrayList<Server>()
        for (item in objects) {
            val number = index + 1
            val proxy = XrayConfig.proxyOf(item)
            val server: Server?
            if (proxy != null) {
                val remarks = item["remarks"]
                val name = (if (remarks == null) null else o_2.c(o_2.f(remarks)))
                    ?: ComposeGroupHelper.concat("سرور ", number)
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

    fun link(link: String): Server? {
        val scheme = l_2.J0(link, "://").lowercase()
        return when (scheme) {
            "vmess" -> vmess(link)

            "vless", "trojan", "ss" -> {
                val uri = Uri.parse(link)
                val fragment = uri.fragment ?: (uri.host ?: "سرور")
                val name = Uri.decode(fragment)
                val param = { key: String -> uri.getQueryParam(key) }
                val config = if (uri.host == null) {
                    null
                } else {
                    val host = uri.host!!
                    val port = if (uri.port > 0) uri.port else 443
                    if (uri.userInfo == null) {
                        null
                    } else {
                        val user = Uri.decode(uri.userInfo!!)
                        when (scheme) {
                            "trojan" -> {
                                val outbound = z_2()
                                G_2.Y(outbound, "protocol", "trojan")
                                val settings = z_2()
                                val serverList = f_2()
                                val server = z_2()
                                G_2.Y(server, "address", host)
                                G_2.X(server, "port", port)
                                G_2.Y(server, "password", user)
                                val serverJson = server.a()
                                serverList.a(serverJson)
                                val serversArray = e_2(serverList.a)
                                settings.b("servers", serversArray)
                                val settingsJson = settings.a()
                                outbound.b("settings", settingsJson)
                                outbound.b("streamSettings", stream(param, host, "tls"))
                                val outboundJson = outbound.a()
                                outboundJson
                            }

                            "ss" -> {
                                // userInfo گاهی به صورت base64 میاد
                                val credentials = if (!l_2.n0(user, ":")) {
                                    decode(user)
                                } else user
                                val outbound = z_2()
                                G_2.Y(outbound, "protocol", "shadowsocks")
                                val settings = z_2()
                                val serverList = f_2()
                                val server = z_2()
                                G_2.Y(server, "address", host)
                                G_2.X(server, "port", port)
                                G_2.Y(server, "method", l_2.J0(credentials, ":"))
                                G_2.Y(server, "password", l_2.G0(credentials, ":", credentials))
                                val serverJson = server.a()
                                serverList.a(serverJson)
                                val serversArray = e_2(serverList.a)
                                settings.b("servers", serversArray)
                                val settingsJson = settings.a()
                                outbound.b("settings", settingsJson)
                                val outboundJson = outbound.a()
                                outboundJson
                            }

                            "vless" -> {
                                val outbound = z_2()
                                G_2.Y(outbound, "protocol", "vless")
                                val settings = z_2()
                                val vnext = f_2()
                                val server = z_2()
                                G_2.Y(server, "address", host)
                                G_2.X(server, "port", port)
                                val users = f_2()
                                val userObject = z_2()
                                G_2.Y(userObject, "id", user)
                                val encryption = param("encryption")
                                G_2.Y(userObject, "encryption", encryption ?: "none")
                                val flow = param("flow")
                                if (flow != null) {
                                    G_2.Y(userObject, "flow", flow)
                                }
                                val userJson = userObject.a()
                                users.a(userJson)
                                val usersArray = e_2(users.a)
                                server.b("users", usersArray)
                                val serverJson = server.a()
                                vnext.a(serverJson)
                                val vnextArray = e_2(vnext.a)
                                settings.b("vnext", vnextArray)
                                val settingsJson = settings.a()
                                outbound.b("settings", settingsJson)
                                outbound.b("streamSettings", stream(param, host))
                                val outboundJson = outbound.a()
                                outboundJson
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

    private fun stream(param: Function1<String, Any?>, host: String, defaultSecurity: String = "none"): y_2 {
        val stream = z_2()
        var network: String = param("type") as String? ?: "tcp"
        // نام‌های قدیمی شبکه به معادل‌های فعلی xray
        val hashCode = network.hashCode()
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
        G_2.Y(stream, "network", network)
        var security = defaultSecurity
        val securityParam = param("security") as String?
        if (securityParam != null) {
            security = securityParam
        }
        G_2.Y(stream, "security", security)
        when (network) {
            "ws" -> {
                val ws = z_2()
                G_2.Y(ws, "path", param("path") as String? ?: "/")
                val wsHost = param("host") as String?
                if (wsHost != null) {
                    G_2.Y(ws, "host", wsHost)
                }
                val wsJson = ws.a()
                stream.b("wsSettings", wsJson)
            }

            "grpc" -> {
                val grpc = z_2()
                G_2.Y(grpc, "serviceName", param("serviceName") as String? ?: (param("path") as String? ?: ""))
                val grpcJson = grpc.a()
                stream.b("grpcSettings", grpcJson)
            }

            "httpupgrade" -> {
                val upgrade = z_2()
                G_2.Y(upgrade, "path", param("path") as String? ?: "/")
                val upgradeHost = param("host") as String?
                if (upgradeHost != null) {
                    G_2.Y(upgrade, "host", upgradeHost)
                }
                val upgradeJson = upgrade.a()
                stream.b("httpupgradeSettings", upgradeJson)
            }

            "xhttp" -> {
                val xhttp = z_2()
                G_2.Y(xhttp, "path", param("path") as String? ?: "/")
                val xhttpHost = param("host") as String?
                if (xhttpHost != null) {
                    G_2.Y(xhttp, "host", xhttpHost)
                }
                val mode = param("mode") as String?
                if (mode != null) {
                    G_2.Y(xhttp, "mode", mode)
                }
                val xhttpJson = xhttp.a()
                stream.b("xhttpSettings", xhttpJson)
            }

            "raw" -> {
                if (param("headerType") == "http") {
                    val raw = z_2()
                    val header = z_2()
                    G_2.Y(header, "type", "http")
                    val request = z_2()
                    val headers = z_2()
                    val hostList = f_2()
                    val headerHost = param("host") as String?
                    hostList.a(o_2.a(headerHost ?: host))
                    val hostArray = e_2(hostList.a)
                    headers.b("Host", hostArray)
                    val headersJson = headers.a()
                    request.b("headers", headersJson)
                    val requestJson = request.a()
                    header.b("request", requestJson)
                    val headerJson = header.a()
                    raw.b("header", headerJson)
                    val rawJson = raw.a()
                    stream.b("rawSettings", rawJson)
                }
            }
        }
        val alpn = param("alpn") as String?
        val alpnList: ArrayList<String>? = if (alpn != null) {
            val parts = l_2.E0(alpn, charArrayOf(','))
            val trimmed = ArrayList<String>(p_2.n0(parts, 10))
            for (part in parts) {
                trimmed.add(l_2.L0(part).toString())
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
        if (security == "tls") {
            val tls = z_2()
            val sni = param("sni") as String?
            val serverName = sni ?: (param("host") as String?)
            G_2.Y(tls, "serverName", serverName ?: host)
            val fingerprint = param("fp") as String?
            if (fingerprint != null) {
                G_2.Y(tls, "fingerprint", fingerprint)
            }
            if (alpnList != null) {
                val alpnArray = ArrayList<D_2>()
                for (item in alpnList) {
                    alpnArray.add(o_2.a(item))
                }
                tls.b("alpn", e_2(alpnArray))
            }
            if (param("allowInsecure") == "1") {
                G_2.W(tls, "allowInsecure", true)
            }
            val tlsJson = tls.a()
            stream.b("tlsSettings", tlsJson)
        } else if (security == "reality") {
            val reality = z_2()
            val sni = param("sni") as String?
            G_2.Y(reality, "serverName", sni ?: host)
            val fp = param("fp") as String?
            G_2.Y(reality, "fingerprint", fp ?: "chrome")
            val pbk = param("pbk") as String?
            G_2.Y(reality, "publicKey", pbk ?: "")
            val sid = param("sid") as String?
            if (sid != null) {
                G_2.Y(reality, "shortId", sid)
            }
            val spx = param("spx") as String?
            if (spx != null) {
                G_2.Y(reality, "spiderX", spx)
            }
            val realityJson = reality.a()
            stream.b("realitySettings", realityJson)
        }
        val streamJson = stream.a()
        return streamJson
    }

    // base64 معمولی یا URL-safe، با یا بدون padding
    private fun decode(value: String): String {
        val builder = StringBuilder()
        for (i in 0 until value.length) {
            val charAt = value[i]
            if (!v_2.N(charAt)) {
                builder.append(charAt)
            }
        }
        val normalized = l_2.M0(e3.s_2.g0(e3.s_2.g0(builder.toString(), '-', '+'), '_', '/'), '=')
        val bytes = Base64.decode(normalized + e3.s_2.f0("=", (4 - normalized.length % 4) % 4), 0)
        val charset = e3.a_2.a
        return String(bytes, charset)
    }

    private fun vmess(link: String): Server? {
        val obj = o_2.e(json.d(decode(l_2.G0(link, "://", link))))
        val field = { key: String -> getJsonString(obj, key) }
        val address = getJsonString(obj, "add") ?: return null
        val portText = getJsonString(obj, "port")
        val port = (if (portText != null) e3.s_2.k0(portText) else null) ?: 443
        val id = getJsonString(obj, "id") ?: return null
        val param = { key: String -> getVmessField(field, key) }
        val outbound = z_2()
        G_2.Y(outbound, "protocol", "vmess")
        val settings = z_2()
        val vnext = f_2()
        val server = z_2()
        G_2.Y(server, "address", address)
        G_2.X(server, "port", port)
        val users = f_2()
        val userObject = z_2()
        G_2.Y(userObject, "id", id)
        val scy = field("scy")
        G_2.Y(userObject, "security", scy ?: "auto")
        val userJson = userObject.a()
        users.a(userJson)
        val usersArray = e_2(users.a)
        server.b("users", usersArray)
        val serverJson = server.a()
        vnext.a(serverJson)
        val vnextArray = e_2(vnext.a)
        settings.b("vnext", vnextArray)
        val settingsJson = settings.a()
        outbound.b("settings", settingsJson)
        outbound.b("streamSettings", stream(param, address))
        val outboundJson = outbound.a()
        val name = getJsonString(obj, "ps") ?: address
        return Server(name, outboundJson)
    }

    private fun getJsonString(obj: y_2, key: String): String? {
        val element = obj[key]
        var result: String? = null
        if (element != null) {
            val content = o_2.c(o_2.f(element))
            if (content != null && content.length > 0) {
                result = content
            }
        }
        return result
    }

    // نام پارامترهای لینک رو به فیلدهای JSON در VMess نگاشت می‌کنه
    private fun getVmessField(field: (String) -> String?, key: String): String? {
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

    private fun Uri.getQueryParam(key: String): String? = this.getQueryParameter(key)?.let { if (it.isEmpty()) null else it }

    @Volatile
    private var lastUse = 0L

    private val http = s_2(r_2().apply {
        a(10L, TimeUnit.SECONDS)
        b(20L, TimeUnit.SECONDS)
    })
}
