// Stand-in for the VPN service's panel, which can't be had here: the "VPN servers" its
// subscriptions name. In-memory, loopback only; no real proxy, no payment gateway.
// Each listener on 127.0.0.1 accepts TCP connections and streams zero bytes in chunks until the
// client closes, so a core stand-in can measure delay (connect) and speed (read).
package com.quabevex.stubs.panel

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLEncoder
import java.util.Base64

internal class VpnListener(val name: String, val protocol: String) {
    private val socket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0)) }
    val port: Int = socket.localPort
    @Volatile var up = true
        private set
    @Volatile private var accepted: ServerSocket? = socket
    private val open = java.util.Collections.synchronizedSet(HashSet<Socket>())
    private var acceptor = thread("vpn-accept-$port") { acceptLoop(socket) }

    private fun acceptLoop(server: ServerSocket) {
        while (!server.isClosed) {
            val client = try { server.accept() } catch (e: IOException) { break }
            if (server.isClosed) { client.close(); break }
            open += client
            thread("vpn-stream-$port") { stream(client) }
        }
    }
    // Drains whatever the client sends (a probe request, say) and writes zeros until it closes.
    private fun stream(client: Socket) {
        thread("vpn-drain-$port") {
            try { val buf = ByteArray(8192); while (client.getInputStream().read(buf) >= 0) Unit } catch (_: IOException) {}
            runCatching { client.close() }
        }
        try {
            client.tcpNoDelay = true
            val out = client.getOutputStream()
            val chunk = ByteArray(64 * 1024)
            while (!client.isClosed) out.write(chunk)
        } catch (_: IOException) {
        } finally {
            runCatching { client.close() }
            open -= client
        }
    }
    // Taking a server down closes its port (connections are refused); bringing it up rebinds the
    // same port when it is still free.
    @Synchronized fun setUp(on: Boolean) {
        if (on == up) return
        if (!on) {
            accepted?.close(); accepted = null
            // The JDK closes a listening socket for real only once the thread blocked in accept()
            // has left it; wait for that so a connect right after this call is refused.
            acceptor.join(2000)
            synchronized(open) { open.toList() }.forEach { runCatching { it.close() } }
        } else {
            val s = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port)) }
            accepted = s
            acceptor = thread("vpn-accept-$port") { acceptLoop(s) }
        }
        up = on
    }

    fun close() = setUp(false)
    // One share link for a service's credential (a UUID). Every link says security=none: the
    // listener speaks no TLS and no proxy protocol; a core stand-in only opens TCP and reads.
    fun link(secret: String): String {
        val frag = URLEncoder.encode(name, "UTF-8").replace("+", "%20")
        val host = "127.0.0.1"
        return when (protocol) {
            "vmess" -> {
                val j = """{"v":"2","ps":"$name","add":"$host","port":"$port","id":"$secret","aid":"0","scy":"auto","net":"tcp","type":"none","tls":""}"""
                "vmess://" + Base64.getEncoder().encodeToString(j.toByteArray())
            }
            "trojan" -> "trojan://$secret@$host:$port?type=tcp&security=none#$frag"
            "ss" -> "ss://" + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("chacha20-ietf-poly1305:$secret".toByteArray()) + "@$host:$port#$frag"
            else -> "vless://$secret@$host:$port?type=tcp&security=none&encryption=none#$frag"
        }
    }
}

internal class VpnListeners {
    val all = listOf(
        VpnListener("🇩🇪 آلمان", "vless"),
        VpnListener("🇳🇱 هلند", "vmess"),
        VpnListener("🇫🇮 فنلاند", "trojan"),
        VpnListener("🇹🇷 ترکیه", "ss"),
    )
    fun links(secret: String): List<String> = all.map { it.link(secret) }

    fun close() = all.forEach { it.close() }
}

internal fun thread(name: String, body: () -> Unit): Thread =
    Thread(body, name).apply { isDaemon = true; start() }
