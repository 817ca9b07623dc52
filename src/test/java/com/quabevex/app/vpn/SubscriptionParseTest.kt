/*
 * Feeds subscription links and bodies to Subscription.parse and checks the Xray outbound JSON it
 * builds for each server, one field path at a time. The link tests cover vless, vmess, trojan and
 * shadowsocks, and the defaults each fills in. The body tests cover base64 lists and full Xray
 * configs. The last test checks the probe and tunnel configs from XrayConfig, and that XrayLambda
 * and XrayConnectLambda build the same JSON pieces.
 */
package com.quabevex.app.vpn

import com.quabevex.app.data.ConnectOptions
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Base64

class SubscriptionParseTest {

    /**
     * Standard padded base64. The vmess test strips the padding to check that unpadded input is
     * accepted too.
     */
    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    /** Reads a path like "settings.vnext.0.address"; numbers index arrays. */
    private fun JsonElement.at(path: String): String? = path.split('.').fold<String, JsonElement?>(this) { e, k ->
        if (e == null) null else k.toIntOrNull()?.let { e.jsonArray.getOrNull(it) } ?: (e as? JsonObject)?.get(k)
    }?.jsonPrimitive?.content

    /**
     * Each path doubles as the assertion message, so a failure names the field. Expecting null
     * passes only when nothing is found on the path, which is how the tests check that a key is
     * absent.
     */
    private fun assertFields(json: JsonElement, vararg fields: Pair<String, String?>) =
        fields.forEach { (path, value) -> assertEquals(path, value, json.at(path)) }

    /**
     * single() throws when the input yields no server or more than one.
     */
    private fun one(link: String): Server = Subscription.parse(link).single()

    @Test
    fun vlessReality() {
        // The fragment is URL-decoded into the name, and spx=%2F becomes "/". type=tcp comes out
        // as network "raw", and under reality no tlsSettings are written.
        val s = one("vless://11111111-2222-3333-4444-555555555555@r.example.com:443?encryption=none" +
            "&flow=xtls-rprx-vision&security=reality&sni=www.google.com&fp=firefox&pbk=PUB&sid=ab12&spx=%2F&type=tcp#My%20Server")
        assertEquals("My Server", s.name)
        assertFields(s.outbound,
            "protocol" to "vless", "settings.vnext.0.address" to "r.example.com", "settings.vnext.0.port" to "443",
            "settings.vnext.0.users.0.id" to "11111111-2222-3333-4444-555555555555",
            "settings.vnext.0.users.0.encryption" to "none", "settings.vnext.0.users.0.flow" to "xtls-rprx-vision",
            "streamSettings.network" to "raw", "streamSettings.security" to "reality",
            "streamSettings.realitySettings.serverName" to "www.google.com",
            "streamSettings.realitySettings.fingerprint" to "firefox",
            "streamSettings.realitySettings.publicKey" to "PUB", "streamSettings.realitySettings.shortId" to "ab12",
            "streamSettings.realitySettings.spiderX" to "/", "streamSettings.tlsSettings" to null)
    }

    @Test
    fun vlessTlsWebSocket() {
        // With no fragment, the name falls back to the host. The empty flow= writes no flow field.
        // The alpn list "h2, http/1.1," is trimmed, and its empty last item is dropped, so alpn.2
        // is absent. With no sni, the TLS serverName comes from the ws host.
        val s = one("vless://uuid@1.2.3.4:8443?security=tls&type=ws&path=%2Fws&host=cdn.example.com" +
            "&alpn=h2,%20http/1.1,&fp=chrome&allowInsecure=1&flow=")
        assertEquals("1.2.3.4", s.name)
        assertFields(s.outbound,
            "settings.vnext.0.port" to "8443", "settings.vnext.0.users.0.flow" to null,
            "streamSettings.network" to "ws", "streamSettings.wsSettings.path" to "/ws",
            "streamSettings.wsSettings.host" to "cdn.example.com",
            "streamSettings.tlsSettings.serverName" to "cdn.example.com",
            "streamSettings.tlsSettings.fingerprint" to "chrome", "streamSettings.tlsSettings.alpn.0" to "h2",
            "streamSettings.tlsSettings.alpn.1" to "http/1.1", "streamSettings.tlsSettings.alpn.2" to null,
            "streamSettings.tlsSettings.allowInsecure" to "true")
        // Old network names map to xhttp; gRPC falls back to the path for its service name.
        assertFields(one("vless://u@h.example.com?type=splithttp&mode=auto&security=").outbound,
            "settings.vnext.0.port" to "443", "streamSettings.network" to "xhttp",
            "streamSettings.xhttpSettings.path" to "/", "streamSettings.xhttpSettings.mode" to "auto",
            "streamSettings.security" to "none")
        // With no port the default is 443. splithttp is renamed xhttp, a missing path becomes "/",
        // and an empty security becomes "none".
        assertFields(one("vless://u@h.example.com?type=grpc&path=svc").outbound,
            "streamSettings.grpcSettings.serviceName" to "svc")
    }

    @Test
    fun vmessBase64Json() {
        val body = """{"v":"2","ps":"vm","add":"v.example.com","port":2053,"id":"uuid","aid":"0","scy":"",
            "net":"tcp","type":"http","host":"front.example.com","path":"","tls":"tls","sni":"s.example.com"}"""
        // The unpadded body must still decode. An empty scy becomes "auto", and net tcp with type
        // http becomes a raw header of type http carrying the host as a one-item Host list.
        val s = one("vmess://" + b64(body).trimEnd('='))
        assertEquals("vm", s.name)
        assertFields(s.outbound,
            "protocol" to "vmess", "settings.vnext.0.address" to "v.example.com", "settings.vnext.0.port" to "2053",
            "settings.vnext.0.users.0.id" to "uuid", "settings.vnext.0.users.0.security" to "auto",
            "streamSettings.network" to "raw", "streamSettings.security" to "tls",
            "streamSettings.rawSettings.header.type" to "http",
            "streamSettings.rawSettings.header.request.headers.Host.0" to "front.example.com",
            "streamSettings.tlsSettings.serverName" to "s.example.com")
    }

    @Test
    fun trojanAndShadowsocks() {
        // With no port the default is 443. Trojan gets TLS with the host as serverName even though
        // the link names no security.
        val t = one("trojan://secret@t.example.com#T")
        assertEquals("T", t.name)
        assertFields(t.outbound,
            "protocol" to "trojan", "settings.servers.0.address" to "t.example.com", "settings.servers.0.port" to "443",
            "settings.servers.0.password" to "secret", "streamSettings.network" to "raw",
            "streamSettings.security" to "tls", "streamSettings.tlsSettings.serverName" to "t.example.com")
        // SIP002: the user part is URL-safe base64 of method:password.
        val ss = one("ss://" + Base64.getUrlEncoder().withoutPadding().encodeToString("aes-256-gcm:pa:ss?".toByteArray()) +
            "@s.example.com:8388#SS")
        // The decoded user part "aes-256-gcm:pa:ss?" splits at its first colon only, so the
        // password keeps its colon and question mark. Shadowsocks gets no streamSettings at all.
        assertFields(ss.outbound,
            "protocol" to "shadowsocks", "settings.servers.0.address" to "s.example.com", "settings.servers.0.port" to "8388",
            "settings.servers.0.method" to "aes-256-gcm", "settings.servers.0.password" to "pa:ss?", "streamSettings" to null)
        // A plain method:password user part, without base64, is read too.
        assertFields(one("ss://chacha20-ietf-poly1305:pw@1.1.1.1:1#x").outbound, "settings.servers.0.password" to "pw")
    }

    @Test
    fun bodies() {
        // Base64 body with Windows line ends: unknown schemes, broken links and plain lines are dropped.
        val lines = "trojan://a@one.example.com#1\r\n  vless://b@two.example.com:80#2 \r\nhttp://x\r\nvmess://!!\r\nnote\r\nvless://nohost"
        // The base64 text is wrapped into 20-character lines, so line breaks must be stripped
        // before decoding. After decoding, CRLF endings and surrounding spaces are trimmed. Of the
        // six lines, only the trojan and the first vless survive.
        assertEquals(listOf("1", "2"), Subscription.parse(b64(lines).chunked(20).joinToString("\n")).map { it.name })
        // Full Xray configs: the first proxy outbound of each; unnamed ones are numbered by position.
        val proxy = """{"protocol":"vless","settings":{}}"""
        val configs = """[{"remarks":"A","outbounds":[{"protocol":"freedom"},$proxy]},{"outbounds":[{"protocol":"dns"}]},
            {"outbounds":[$proxy]}]"""
        val servers = Subscription.parse(configs)
        // The first config skips its freedom outbound and takes the vless one. The second has only
        // a dns outbound and is dropped. The third has no remarks, so its name carries 3: its
        // position in the array, counting the dropped entry.
        assertEquals(listOf("A", "سرور 3"), servers.map { it.name })
        assertEquals("vless", servers[0].outbound.at("protocol"))
        // A single config object, not wrapped in an array, is accepted as well.
        assertEquals(listOf("B"), Subscription.parse("""{"remarks":"B","outbounds":[$proxy]}""").map { it.name })
        // socks is not a supported scheme, so link returns null.
        assertNull(Subscription.link("socks://u@h:1"))
    }

    @Test
    fun xrayConfigs() {
        val out = one("trojan://secret@t.example.com:8443#T").outbound
        // The probe config has logging off and a single outbound tagged proxy, which keeps the
        // link's port 8443.
        val probe = Json.parseToJsonElement(XrayConfig.probe(out))
        assertEquals("none", probe.at("log.loglevel"))
        assertEquals(1, probe.jsonObject["outbounds"]!!.jsonArray.size)
        assertFields(probe, "outbounds.0.tag" to "proxy", "outbounds.0.settings.servers.0.port" to "8443")

        val options = ConnectOptions(shareLan = true, blockAds = true, iranDirect = true)
        // With LAN sharing on and one LAN address, the config adds an http and a socks inbound
        // whose tags end in 0. The given IP range ends up as the last routing rule, and the first
        // rule sends traffic to proxy.
        val tunnel = Json.parseToJsonElement(XrayConfig.tunnel(out, options, listOf("5.0.0.0/8"), listOf("192.168.1.5"))).jsonObject
        assertEquals(listOf("tun-in", "share-http-0", "share-socks-0"), tunnel["inbounds"]!!.jsonArray.map { it.at("tag") })
        assertEquals(listOf("proxy", "direct", "block", "dns-out"), tunnel["outbounds"]!!.jsonArray.map { it.at("tag") })
        assertEquals("t.example.com", tunnel.at("outbounds.0.settings.servers.0.address"))
        assertEquals("IPIfNonMatch", tunnel.at("routing.domainStrategy"))
        val rules = tunnel["routing"]!!.jsonObject["rules"]!!.jsonArray
        assertEquals("5.0.0.0/8", rules.last().at("ip.0"))
        assertEquals("proxy", rules.first().at("outboundTag"))

        // XrayLambda and XrayConnectLambda build the same pieces as tunnel and probe.
        assertEquals(tunnel["outbounds"], buildJsonArray { XrayLambda(out, 1).invoke(this) })
        // With argument 1, XrayLambda gives exactly the tunnel's outbounds; with 2, exactly the
        // probe's.
        assertEquals(probe.jsonObject["outbounds"], buildJsonArray { XrayLambda(out, 2).invoke(this) })
        assertEquals(tunnel["inbounds"], buildJsonArray { XrayConnectLambda(options, listOf("192.168.1.5"), 0).invoke(this) })
        val routing = buildJsonObject { XrayConnectLambda(options, listOf("5.0.0.0/8"), 1).invoke(this) }
        // XrayConnectLambda with 0 yields the tunnel's inbounds, and with 1 its routing object.
        assertEquals(tunnel["routing"], routing)
        val fields = buildJsonObject { put("k", "v"); put("empty", "") }
        // Invoked with a key, XrayLambda returns that field's string. An empty value and a missing
        // key both give null.
        assertEquals(listOf("v", null, null), listOf("k", "empty", "none").map { XrayLambda(fields, 0).invoke(it) })
    }
}
