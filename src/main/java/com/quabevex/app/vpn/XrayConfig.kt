package com.quabevex.app.vpn

import com.quabevex.app.data.ConnectOptions
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Builds the Xray-core JSON configuration: the chosen server becomes the "proxy" outbound and a
 * `tun` inbound takes the device's traffic.
 */
object XrayConfig {

    /** MTU of the `tun` inbound. */
    const val MTU = 1500

    /** Private, loopback, link-local and multicast ranges; always routed direct. */
    private val PRIVATE = listOf(
        "10.0.0.0/8", "172.16.0.0/12", "192.168.0.0/16",   // RFC 1918
        "100.64.0.0/10",                                    // carrier-grade NAT
        "127.0.0.0/8",                                      // loopback
        "169.254.0.0/16",                                   // link-local
        "224.0.0.0/4",                                      // multicast
        "fc00::/7", "fe80::/10", "::1/128",                 // the same, IPv6
    )

    /** Domains that stay off the tunnel when Iran-direct routing is on. */
    private val IRAN_DOMAINS = listOf(
        "domain:ir",
        "domain:digikala.com",
        "domain:aparat.com",
        "domain:filimo.com",
        "domain:telewebion.com",
        "domain:varzesh3.com",
        "domain:torob.com",
        "domain:eitaa.com",
        "domain:bale.ai",
        "domain:zarinpal.com",
        "domain:mydigipay.com",
        "domain:snapp.taxi",
        "domain:tapsi.cab",
    )

    /** Ad and tracker domains, blocked when ad blocking is on. */
    private val ADS = listOf(
        "domain:doubleclick.net",
        "domain:googlesyndication.com",
        "domain:googleadservices.com",
        "domain:adservice.google.com",
        "domain:app-measurement.com",
        "domain:adnxs.com",
        "domain:adsrvr.org",
        "domain:criteo.com",
        "domain:criteo.net",
        "domain:taboola.com",
        "domain:outbrain.com",
        "domain:amazon-adsystem.com",
        "domain:scorecardresearch.com",
        "domain:moatads.com",
        "domain:pubmatic.com",
        "domain:rubiconproject.com",
        "domain:openx.net",
        "domain:casalemedia.com",
        "domain:adcolony.com",
        "domain:applovin.com",
        "domain:applvn.com",
        "domain:unityads.unity3d.com",
        "domain:mopub.com",
        "domain:inmobi.com",
        "domain:chartboost.com",
        "domain:vungle.com",
        "domain:supersonicads.com",
        "domain:startappservice.com",
        "domain:appsflyer.com",
        "domain:yektanet.com",
        "domain:tapsell.ir",
        "domain:adivery.com",
        "domain:mediaad.org",
        "domain:sabavision.com",
        "domain:anetwork.ir",
    )

    /**
     * Used by proxyOf to skip the freedom, blackhole and dns outbounds that tunnel adds.
     */
    private val PROTOCOLS = setOf(
        "vless", "vmess", "trojan", "shadowsocks", "socks", "http", "wireguard", "hysteria",
    )

    /** Our server, always the outbound this file names "proxy". */
    private fun asProxy(proxy: JsonObject) = JsonObject(proxy.toMutableMap().apply { put("tag", JsonPrimitive("proxy")) })

    /** One routing rule. Both matchers are optional. */
    private fun rule(outboundTag: String, ip: List<String>? = null, domain: List<String>? = null): JsonObject = buildJsonObject {
        // A null list leaves the key out. An empty list still writes an empty array.
        ip?.let { put("ip", JsonArray(it.map { c -> JsonPrimitive(c) })) }
        domain?.let { put("domain", JsonArray(it.map { d -> JsonPrimitive(d) })) }
        put("outboundTag", JsonPrimitive(outboundTag))
    }

    private fun sniffing(): JsonObject = buildJsonObject {
        put("enabled", JsonPrimitive(true))
        put("destOverride", buildJsonArray { add(JsonPrimitive("http")); add(JsonPrimitive("tls")); add(JsonPrimitive("quic")) })
        put("routeOnly", JsonPrimitive(false))
    }

    // Lookups that yield null when the key is missing or holds another kind of element.
    private fun JsonObject?.objectAt(key: String): JsonObject? = this?.get(key) as? JsonObject
    private fun JsonObject?.stringAt(key: String): String? = (this?.get(key) as? JsonPrimitive)?.content

    /** A one-line summary of a server outbound: protocol, endpoint, network, security, SNI, host and path. */
    fun describe(server: JsonObject): String {
        val settings = server.objectAt("settings")
        // Takes "vnext" when present, otherwise "servers". Only the first entry is described.
        val target = (settings?.get("vnext") ?: settings?.get("servers")) as? JsonArray
        val entry = target?.firstOrNull() as? JsonObject
        val stream = server.objectAt("streamSettings")
        // When these keys are absent, the summary shows the defaults tcp and none.
        val network = stream.stringAt("network") ?: "tcp"
        val security = stream.stringAt("security") ?: "none"
        val sni = stream.objectAt("tlsSettings")?.stringAt("serverName")
            ?: stream.objectAt("realitySettings")?.stringAt("serverName")
        // The ws "host" field wins over a "Host" header. Then httpupgrade and xhttp are tried.
        val host = stream.objectAt("wsSettings")?.stringAt("host")
            ?: stream.objectAt("wsSettings")?.objectAt("headers")?.stringAt("Host")
            ?: stream.objectAt("httpupgradeSettings")?.stringAt("host")
            ?: stream.objectAt("xhttpSettings")?.stringAt("host")
        // For gRPC the service name is shown in place of a path.
        val path = stream.objectAt("wsSettings")?.stringAt("path")
            ?: stream.objectAt("httpupgradeSettings")?.stringAt("path")
            ?: stream.objectAt("xhttpSettings")?.stringAt("path")
            ?: stream.objectAt("grpcSettings")?.stringAt("serviceName")
        return buildList {
            server.stringAt("protocol")?.let { add(it) }
            entry?.let { add(it.stringAt("address") + ":" + it.stringAt("port")) }
            add(network)
            add(security)
            sni?.let { add("sni=$it") }
            host?.let { add("host=$it") }
            path?.let { add("path=$it") }
        }.joinToString(" | ")
    }

    /** A minimal config for probing a server: logging off and our server as the only outbound. */
    fun probe(server: JsonObject): String = buildJsonObject {
        // Has no inbounds and no routing, so the proxy is the only and default outbound.
        putJsonObject("log") { put("loglevel", JsonPrimitive("none")) }
        putJsonArray("outbounds") { probeOutbounds(server) }
    }.toString()

    /** The first outbound of a built config whose protocol is a proxy protocol. */
    fun proxyOf(config: JsonObject): JsonObject? =
        (config["outbounds"] as? JsonArray)
            ?.map { it.jsonObject }
            ?.firstOrNull { it.stringAt("protocol") in PROTOCOLS }

    /** The whole config for one connection. */
    fun tunnel(
        server: JsonObject,
        options: ConnectOptions = ConnectOptions(),
        iranRanges: List<String> = emptyList(),
        shareOn: List<String> = emptyList(),
    ): String = buildJsonObject {
        putJsonObject("log") { put("loglevel", JsonPrimitive("warning")) }
        // The empty "stats" object turns on the stats module. The policy below adds per-outbound
        // uplink and downlink counters.
        putJsonObject("stats") {}
        putJsonObject("policy") {
            putJsonObject("system") {
                put("statsOutboundUplink", JsonPrimitive(true))
                put("statsOutboundDownlink", JsonPrimitive(true))
            }
        }
        putJsonObject("dns") {
            put("tag", JsonPrimitive("dns-own"))
            putJsonArray("servers") {
                val resolvers = if (options.secureDns) {
                    listOf("https://1.1.1.1/dns-query", "https://8.8.8.8/dns-query")
                } else {
                    listOf("tcp://1.1.1.1:53", "tcp://8.8.8.8:53")
                }
                resolvers.forEach { add(JsonPrimitive(it)) }
            }
            // UseIPv4 asks only for A records, in line with the ::/0 block rule below.
            put("queryStrategy", JsonPrimitive(if (options.ipv6) "UseIP" else "UseIPv4"))
        }
        putJsonArray("inbounds") { inbounds(options, shareOn) }
        putJsonArray("outbounds") { outbounds(server) }
        putJsonObject("routing") { routing(options, iranRanges) }
    }.toString()

    /** The outbounds of [probe]: our server alone. */
    @JvmStatic
    fun JsonArrayBuilder.probeOutbounds(server: JsonObject) {
        add(asProxy(server))
    }

    /** The inbounds of [tunnel]: the tun, and with LAN sharing an HTTP and a SOCKS inbound on each of [shareOn]. */
    @JvmStatic
    fun JsonArrayBuilder.inbounds(options: ConnectOptions, shareOn: List<String>) {
        add(buildJsonObject {
            put("tag", JsonPrimitive("tun-in"))
            put("protocol", JsonPrimitive("tun"))
            put("settings", JsonObject(mutableMapOf(
                "name" to JsonPrimitive("radar0"), "mtu" to JsonPrimitive(MTU),
            )))
            put("sniffing", sniffing())
        })
        // LAN sharing: an HTTP and a SOCKS inbound on every address given.
        if (options.shareLan) {
            // The index keeps inbound tags unique. Every address uses the same ports, so an
            // address listed twice gives two listeners on one address and port. An empty
            // shareOn adds no inbounds even when shareLan is on.
            shareOn.forEachIndexed { i, host ->
                add(buildJsonObject {
                    put("tag", JsonPrimitive("share-http-$i"))
                    put("listen", JsonPrimitive(host))
                    put("port", JsonPrimitive(10809))
                    put("protocol", JsonPrimitive("http"))
                    put("sniffing", sniffing())
                })
                add(buildJsonObject {
                    put("tag", JsonPrimitive("share-socks-$i"))
                    put("listen", JsonPrimitive(host))
                    put("port", JsonPrimitive(10808))
                    put("protocol", JsonPrimitive("socks"))
                    // "ip" is the address given back to SOCKS clients for UDP relay, so it
                    // matches the listen address.
                    put("settings", JsonObject(mutableMapOf(
                        "auth" to JsonPrimitive("noauth"),
                        "udp" to JsonPrimitive(true),
                        "ip" to JsonPrimitive(host),
                    )))
                    put("sniffing", sniffing())
                })
            }
        }
    }

    /** The outbounds of [tunnel]: our server, then direct, block and dns-out. */
    @JvmStatic
    fun JsonArrayBuilder.outbounds(server: JsonObject) {
        // Must stay the first outbound: Xray sends traffic that no routing rule matches to the
        // first outbound, so everything not listed below goes through the proxy.
        add(asProxy(server))
        add(buildJsonObject { put("tag", JsonPrimitive("direct")); put("protocol", JsonPrimitive("freedom")) })
        add(buildJsonObject { put("tag", JsonPrimitive("block")); put("protocol", JsonPrimitive("blackhole")) })
        add(buildJsonObject { put("tag", JsonPrimitive("dns-out")); put("protocol", JsonPrimitive("dns")) })
    }

    /** The routing of [tunnel]; [iranRanges] go direct when Iran-direct routing is on. */
    @JvmStatic
    fun JsonObjectBuilder.routing(options: ConnectOptions, iranRanges: List<String>) {
        // IPIfNonMatch resolves a domain that matched no domain rule and retries the IP rules,
        // so iranRanges also catches sites missing from IRAN_DOMAINS. AsIs skips that lookup.
        put("domainStrategy", JsonPrimitive(if (options.iranDirect) "IPIfNonMatch" else "AsIs"))
        putJsonArray("rules") {
            // Rules are tried in order and the first match wins. Queries from the built-in DNS
            // client (tag "dns-own") must reach the proxy before any later rule can send them
            // direct or to dns-out.
            add(buildJsonObject {
                put("inboundTag", buildJsonArray { add(JsonPrimitive("dns-own")) })
                put("outboundTag", JsonPrimitive("proxy"))
            })
            add(rule("direct", ip = PRIVATE))
            add(buildJsonObject {
                // Any other plain DNS query from the tun is answered by the dns outbound,
                // which resolves it with the "dns" block above.
                put("port", JsonPrimitive("53"))
                put("network", JsonPrimitive("udp"))
                put("outboundTag", JsonPrimitive("dns-out"))
            })
            // Block QUIC (UDP 443).
            add(buildJsonObject {
                // With UDP 443 dropped, QUIC and HTTP/3 clients fall back to TCP, which goes
                // through the proxy.
                put("port", JsonPrimitive("443"))
                put("network", JsonPrimitive("udp"))
                put("outboundTag", JsonPrimitive("block"))
            })
            if (options.blockAds) add(rule("block", domain = ADS))
            // Without IPv6, drop all IPv6 destinations.
            if (!options.ipv6) add(rule("block", ip = listOf("::/0")))
            if (options.iranDirect) {
                add(rule("direct", domain = IRAN_DOMAINS))
                if (iranRanges.isNotEmpty()) add(rule("direct", ip = iranRanges))
            }
        }
    }
}
