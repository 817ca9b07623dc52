// Stand-in for the VPN service's panel (the server behind the app's data/Api.kt), which can't be
// had here. A small HTTP server on 127.0.0.1 with all state in memory; it is no payment gateway:
// a payment stays pending until a test calls markPaid / markFailed.
package com.quabevex.stubs.panel

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.json.JsonObject

class Panel private constructor(port: Int) {
    private val vpn = VpnListeners()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val pool: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "panel-http").apply { isDaemon = true } }

    /** `http://127.0.0.1:<port>`, without the `/api/app/v1` the app appends. */
    val base: String = "http://127.0.0.1:${server.address.port}"
    private val store = Store(base, vpn)

    /** Where "sent" SMS codes are written (main() prints them); null keeps them silent. */
    var log: ((String) -> Unit)? by store::log

    init {
        server.createContext("/") { handle(it) }
        server.executor = pool
        server.start()
    }

    companion object {
        fun start(port: Int = 0): Panel = Panel(port)
    }

    fun stop() {
        server.stop(0)
        pool.shutdownNow()
        vpn.close()
    }

    private fun handle(ex: HttpExchange) {
        val resp = try {
            store.serve(Req.from(ex))
        } catch (e: PanelError) {
            Resp.error(e)
        } catch (e: Exception) {
            Resp.error(PanelError(500, "internal", "خطای داخلی پنل: ${e.javaClass.simpleName}"))
        }
        try {
            resp.type?.let { ex.responseHeaders.set("Content-Type", it) }
            resp.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
            val body = resp.body.takeIf { it.isNotEmpty() && resp.status != 204 && ex.requestMethod != "HEAD" }
            ex.sendResponseHeaders(resp.status, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
        } catch (_: java.io.IOException) {
        } finally {
            ex.close()
        }
    }

    private fun <T> locked(block: Store.() -> T): T = synchronized(store.lock) { store.block() }
    private fun account(mobile: String): Account = locked { accounts[mobile(mobile)] } ?: throw IllegalArgumentException("no account $mobile")

    // ---- test hooks ----------------------------------------------------------------------------
    /** The login code last "sent" (by SMS) to [mobile], or null if none was asked for. */
    fun lastCode(mobile: String): String? = locked { lastSent[mobile(mobile)] }

    /** Settles a payment as paid (provisioning its order) or failed; the app itself can never pay. */
    fun markPaid(paymentId: Long) = locked { settle(paymentId, true) }
    fun markFailed(paymentId: Long) = locked { settle(paymentId, false) }

    /** The id of the last payment created for [mobile], if any. */
    fun lastPayment(mobile: String): Long? = locked { val a = accounts[mobile(mobile)]; payments.values.lastOrNull { it.accountId == a?.id }?.id }

    /** Creates (or updates) an account, as if it had signed up earlier; on an existing account the
     *  reseller flag and wallet balance are set to the given values, name and password only if given. */
    fun addAccount(mobile: String, password: String? = null, name: String? = null, reseller: Boolean = false, wallet: Long = 0): Unit = locked {
        val m = mobile(mobile)
        val a = accounts[m] ?: newAccount(m)
        if (password != null) a.password = password
        if (name != null) a.name = name
        a.reseller = reseller
        if (wallet != a.wallet) tx(a, "admin", wallet - a.wallet, "تنظیم موجودی توسط پشتیبانی")
    }

    /** Creates an active service for [mobile] (product 2 by default) with ten days of usage history. */
    fun giveService(mobile: String, productId: Long? = null): Long {
        val a = account(mobile)
        return locked {
            val p = products[productId ?: 2L] ?: throw IllegalArgumentException("no product $productId")
            val s = createService(a.id, null, p, p.id == Seed.trial.id)
            if (p.days > 0) s.expiresAt = Instant.now().plusSeconds(p.days * 86400L)
            val r = java.util.Random(s.id)
            val cap = if (p.traffic > 0) p.traffic * 2 / 5 / 10 else 2 * GB
            for (d in 10 downTo 1) s.daily[today().minusDays(d.toLong())] = (cap / 4) + (r.nextDouble() * cap * 3 / 4).toLong()
            s.id
        }
    }

    /** Adds traffic to a service today (a limit reached turns it "limited"; it starts a first-use clock). */
    fun addUsage(serviceId: Long, bytes: Long) = locked { addUsage(services[serviceId] ?: throw IllegalArgumentException("no service $serviceId"), bytes) }

    /** Moves a service's expiry to now, so it reads as "expired". */
    fun expire(serviceId: Long) = locked { (services[serviceId] ?: throw IllegalArgumentException("no service $serviceId")).expiresAt = Instant.now() }

    /** Adds a notification for an account. */
    fun notify(mobile: String, title: String, body: String) {
        val a = account(mobile)
        locked { note(a.id, "message", "$title\n$body", null) }
    }

    /** A support agent's answer on a ticket. */
    fun supportReply(ticketId: Long, text: String) = locked { supportReply(ticketId, text) }

    /** The user finished linking in the Telegram bot. */
    fun linkTelegram(mobile: String, username: String = "tg_user") {
        val a = account(mobile)
        locked { a.tgLinked = true; a.tgUser = username }
    }

    /** Marks [mobile] as invited by [referrer]: its paid purchases earn the referrer a commission. */
    fun refer(mobile: String, referrer: String) {
        val a = account(mobile); val r = account(referrer)
        locked { a.referrer = r.id }
    }

    /** Adds a one-time gift code (GIFT50, GIFT200 and WELCOME are seeded). */
    fun addGift(code: String, credit: Long) = locked { gifts[code.uppercase()] = Gift(code.uppercase(), credit) }

    /** Holds every API answer back while [block] runs, as a slow panel would. */
    fun <T> stalled(block: () -> T): T = locked { block() }

    /** The next [times] API calls answer [status] (503 by default), to exercise the retry path. */
    fun failNext(times: Int, status: Int = 503) = locked { failLeft = times; failStatus = status }

    /** Ports of the local "VPN servers" named in subscriptions, in subscription order. */
    val vpnPorts: List<Int> get() = vpn.all.map { it.port }

    /** Takes a local VPN server down (connections refused) or back up. */
    fun setServerUp(index: Int, up: Boolean) = vpn.all[index].setUp(up)

    /** What the app sent to POST /events and POST /crashes, as received. */
    val events: List<JsonObject> get() = locked { events.toList() }
    val crashes: List<JsonObject> get() = locked { crashes.toList() }

    /** Service problem reports (POST /services/{id}/report), with their diagnostics and ticket id. */
    val reports: List<JsonObject> get() = locked { reports.toList() }
}

/** Starts the panel stand-in on args[0] (or a free port), prints its base URL and blocks. */
fun main(args: Array<String>) {
    val panel = Panel.start(args.firstOrNull()?.toIntOrNull() ?: 0)
    panel.log = { println(it); System.out.flush() }
    Runtime.getRuntime().addShutdownHook(Thread { panel.stop() })
    println(panel.base)
    System.out.flush()
    Thread.currentThread().join()
}
