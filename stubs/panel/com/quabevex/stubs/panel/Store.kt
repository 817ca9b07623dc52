// Stand-in for the VPN service's panel, which can't be had here: every call of the app's panel
// API (under /api/app/v1), computed from the requests and the in-memory state. No payment
// gateway: a payment stays initiated/pending until a test calls Panel.markPaid / markFailed.
package com.quabevex.stubs.panel

import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal const val PREFIX = "/api/app/v1"
private const val CODE_LENGTH = 5
private const val RESEND_SECONDS = 60L
private const val CODE_TTL_SECONDS = 300L
private const val SOON_DAYS = 3
private const val BULK_MAX = 20
private const val RESELLER_OFF = 20      // reseller price: percent off the list price
private const val REF_PERCENT = 10
private const val MIN_PAYOUT = 50_000L
private const val MIN_TOP_UP = 10_000L
private const val MAX_TOP_UP = 50_000_000L
private const val BOT = "standin_panel_bot"

internal class Store(val base: String, val vpn: VpnListeners) {
    val lock = Any()
    private val rnd = SecureRandom()
    private val counters = HashMap<String, Long>()
    private fun next(kind: String, from: Long = 0): Long = ((counters[kind] ?: from) + 1).also { counters[kind] = it }
    val accounts = LinkedHashMap<String, Account>()
    val codes = HashMap<String, LoginCode>()
    val lastSent = HashMap<String, String>()
    val sessions = HashMap<String, Session>()
    val devices = LinkedHashMap<Long, Device>()
    val products = (Seed.products + Seed.trial).associateBy { it.id }
    val orders = LinkedHashMap<Long, Order>()
    val payments = LinkedHashMap<Long, Payment>()
    val services = LinkedHashMap<Long, Service>()
    val tickets = LinkedHashMap<Long, Ticket>()
    val notices = ArrayList<Notice>()
    val news = Seed.news(Instant.now())
    val txs = ArrayList<Tx>()
    val gifts = Seed.gifts().associateBy { it.code.uppercase() }.toMutableMap()
    val tgLinks = HashMap<String, TgLink>()
    val idem = HashMap<String, Resp>()
    val events = ArrayList<JsonObject>()
    val crashes = ArrayList<JsonObject>()
    val reports = ArrayList<JsonObject>()
    var failLeft = 0
    var failStatus = 503
    var log: ((String) -> Unit)? = null

    // ---- dispatch ------------------------------------------------------------------------------
    fun serve(req: Req): Resp {
        val p = req.path
        return when {
            p == "/generate_204" -> Resp(204, ByteArray(0), null)
            p.startsWith("$PREFIX/") -> api(req, p.removePrefix(PREFIX))
            p.startsWith("/sub/") && req.method == "GET" -> synchronized(lock) { subscription(p.removePrefix("/sub/")) }
            p.startsWith("/pay/") && req.method == "GET" -> synchronized(lock) { payPage(p.removePrefix("/pay/")) }
            p.startsWith("/tg/") && req.method == "GET" -> synchronized(lock) { telegramPage(p.removePrefix("/tg/")) }
            p.startsWith("/r/") && req.method == "GET" -> synchronized(lock) { referralPage(p.removePrefix("/r/")) }
            else -> Resp.error(PanelError(404, "not_found", "این نشانی در پنل وجود ندارد."))
        }
    }

    private enum class Auth { NONE, OPTIONAL, REQUIRED }

    private class Route(val method: String, val regex: Regex, val auth: Auth, val idem: Boolean, val h: (Req) -> JsonObject)
    private val routes = ArrayList<Route>()

    private fun route(method: String, path: String, auth: Auth = Auth.REQUIRED, idem: Boolean = false, h: (Req) -> JsonObject) {
        routes += Route(method, Regex("^" + path.replace("{id}", "([^/]+)") + "$"), auth, idem, h)
    }

    private fun api(req: Req, path: String): Resp = synchronized(lock) {
        if (failLeft > 0 && failLeft-- > 0) fail(failStatus, "unavailable", "پنل موقتاً در دسترس نیست.")
        val matching = routes.filter { it.regex.matches(path) }
        if (matching.isEmpty()) fail(404, "not_found", "این مسیر در پنل وجود ندارد.")
        val r = matching.firstOrNull { it.method == req.method } ?: fail(405, "method_not_allowed", "این روش درخواست پذیرفته نیست.")
        req.vars = r.regex.find(path)!!.groupValues.drop(1)
        tick()
        authenticate(req, r.auth)
        // A repeated Idempotency-Key gets the first answer again.
        val key = req.header("Idempotency-Key")?.takeIf { r.idem }?.let { "${req.account?.id}|${req.method}|$path|$it" }
        key?.let { idem[it] }?.let { return it }
        val resp = try { Resp.json(200, r.h(req)) } catch (e: PanelError) { Resp.error(e) }
        if (key != null) idem[key] = resp
        resp
    }

    // OPTIONAL routes serve anonymous callers (and ignore a stale token); REQUIRED ones answer 401.
    private fun authenticate(req: Req, auth: Auth) {
        if (auth == Auth.NONE) return
        val token = req.header("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
        val s = token?.let { sessions[it] }
        val a = s?.let { accountById(it.accountId) }
        if (s == null || a == null) {
            if (auth == Auth.OPTIONAL) return
            if (token == null) fail(401, "unauthenticated", "برای ادامه وارد حساب کاربری شوید.")
            fail(401, "token_invalid", "نشست شما منقضی شده است؛ دوباره وارد شوید.")
        }
        req.account = a; req.session = s
        devices[s.deviceId]?.let { d -> d.lastUsed = Instant.now(); req.header("X-App-Version")?.let { d.appVersion = it.take(20) } }
    }

    private fun me(req: Req): Account = req.account ?: fail(401, "unauthenticated", "برای ادامه وارد حساب کاربری شوید.")

    init {
        route("GET", "/bootstrap", Auth.NONE) { bootstrap() }
        // auth
        route("POST", "/auth/code", Auth.NONE) { authCode(it) }
        route("POST", "/auth/verify", Auth.NONE) { authVerify(it) }
        route("POST", "/auth/password", Auth.NONE) { authPassword(it) }
        route("POST", "/auth/logout") { r -> sessions.remove(r.session!!.token); devices.remove(r.session!!.deviceId); obj { put("message", "از حساب خارج شدید.") } }
        route("GET", "/me") { obj { put("account", accountJson(me(it))) } }
        route("PUT", "/account/password") { setPassword(it) }
        // catalogue and buying
        route("GET", "/products", Auth.OPTIONAL) { r -> obj { putJsonArray("products") { Seed.products.forEach { add(productJson(it, r.account, null)) } } } }
        route("GET", "/trial", Auth.OPTIONAL) { r ->
            obj { if (r.account?.trialClaimed == true) put("trial", JsonNull) else put("trial", productJson(Seed.trial, r.account, null)) }
        }
        route("POST", "/trial", idem = true) { claimTrial(me(it)) }
        route("POST", "/quote") { quote(it) }
        route("POST", "/orders", idem = true) { r ->
            val p = product(r.long("product_id"))
            if (p.id == Seed.trial.id) fail(422, "not_for_sale", "این سرویس فروشی نیست.")
            checkout(me(r), "buy", p, qty(r, p), null, r)
        }
        route("GET", "/payments/{id}") { paymentState(me(it), it.id()) }
        route("GET", "/payment-methods") { r ->
            val amount = r.query["amount"]?.toLongOrNull() ?: 0
            obj { put("methods", JsonArray(methods(me(r), amount, r.query["top_up"] == "1"))) }
        }
        // services
        route("GET", "/services") { r -> obj { putJsonArray("services") { services.values.filter { it.accountId == me(r).id }.forEach { add(serviceJson(it)) } } } }
        route("GET", "/services/{id}") { obj { put("service", serviceJson(ownService(it))) } }
        route("GET", "/services/{id}/usage") { usage(it) }
        route("GET", "/services/{id}/share") { obj { put("text", shareText(ownService(it))) } }
        route("PUT", "/services/{id}/label") { r ->
            val s = ownService(r)
            val label = (r.field("label") ?: fail(422, "label_required", "برچسب را وارد کنید.")).trim()
            if (label.length > 40) fail(422, "label_too_long", "برچسب حداکثر ۴۰ نویسه است.")
            s.label = label.ifEmpty { null }
            obj { put("service", serviceJson(s)) }
        }
        route("GET", "/services/{id}/renewals") { r ->
            val s = ownService(r)
            obj {
                putJsonArray("products") { renewals(s).forEach { add(productJson(it, me(r), s)) } }
                put("note", "با تمدید، حجم و مدت تازه به حجم و روزهای باقی‌مانده اضافه می‌شود.")
            }
        }
        route("POST", "/services/{id}/renew", idem = true) { r ->
            val s = ownService(r)
            val p = product(r.long("product_id"))
            if (p !in renewals(s)) fail(422, "not_renewable", "این سرویس با این طرح تمدید نمی‌شود.")
            checkout(me(r), "renew", p, 1, s, r)
        }
        route("POST", "/services/{id}/auto-renew") { r ->
            val s = ownService(r)
            s.autoRenew = r.bool("on") ?: fail(422, "invalid_on", "مقدار «on» لازم است.")
            obj { put("service", serviceJson(s)) }
        }
        route("POST", "/services/{id}/lock") { r -> val s = ownService(r); s.locked = true; obj { put("service", serviceJson(s)) } }
        route("POST", "/services/{id}/unlock") { r -> val s = ownService(r); s.locked = false; obj { put("service", serviceJson(s)) } }
        route("POST", "/services/{id}/revoke") { r ->
            val s = ownService(r)
            if (s.locked) fail(409, "service_locked", "سرویس قفل است؛ اول قفل را باز کنید.")
            s.secret = UUID.randomUUID().toString(); s.subToken = token(16)
            obj { put("service", serviceJson(s)); put("message", "لینک اشتراک عوض شد؛ لینک قبلی دیگر کار نمی‌کند.") }
        }
        route("POST", "/services/{id}/cancel") { r ->
            val s = ownService(r)
            if (status(s) != "active") fail(409, "not_active", "فقط سرویس فعال را می‌توان لغو کرد.")
            if (s.cancelRequested) fail(409, "already_requested", "درخواست لغو این سرویس قبلاً ثبت شده است.")
            s.cancelRequested = true
            obj { put("message", "درخواست لغو ثبت شد و پشتیبانی بررسی می‌کند."); put("service", serviceJson(s)) }
        }
        route("POST", "/services/{id}/report") { report(it) }
        // wallet
        route("GET", "/wallet") { walletJson(me(it)) }
        route("POST", "/wallet/top-up", idem = true) { topUp(it) }
        route("POST", "/wallet/gift") { gift(it) }
        // affiliate
        route("GET", "/affiliate") { affiliate(me(it)) }
        route("POST", "/affiliate/payouts") { payout(it) }
        // support
        route("GET", "/tickets/departments", Auth.OPTIONAL) { supportInfo() }
        route("GET", "/tickets") { r -> obj { putJsonArray("tickets") { tickets.values.filter { it.accountId == me(r).id }.reversed().forEach { add(ticketJson(it, false)) } } } }
        route("POST", "/tickets") { openTicket(it) }
        route("GET", "/tickets/{id}") { obj { put("ticket", ticketJson(ownTicket(it), true)) } }
        route("POST", "/tickets/{id}/reply") { reply(it) }
        route("POST", "/tickets/{id}/close") { r -> ownTicket(r).status = "closed"; obj { put("message", "تیکت بسته شد.") } }
        route("POST", "/tickets/{id}/rate") { rate(it) }
        // notifications and news
        route("GET", "/notifications") { notifications(it) }
        route("POST", "/notifications/read") { r -> notices.filter { it.accountId == me(r).id }.forEach { it.read = true }; obj {} }
        route("GET", "/news", Auth.OPTIONAL) { r ->
            obj { putJsonArray("news") { news.sortedByDescending { it.published }.forEach { n -> addJsonObject {
                put("id", n.id); put("title", n.title); put("html", n.html); put("forced", n.forced)
                put("read", r.account?.id in n.readBy); put("published_at", iso(n.published))
            } } } }
        }
        route("POST", "/news/{id}/read") { r ->
            (news.firstOrNull { it.id == r.id() } ?: fail(404, "news_not_found", "خبر پیدا نشد.")).readBy += me(r).id; obj {}
        }
        // telemetry
        route("POST", "/events", Auth.OPTIONAL) { r ->
            if (r.field("outcome").isNullOrBlank()) fail(422, "outcome_required", "نتیجهٔ رویداد لازم است.")
            events += r.json; obj {}
        }
        route("POST", "/crashes", Auth.OPTIONAL) { r ->
            if (r.field("message") == null && r.field("stack") == null) fail(422, "crash_empty", "گزارش خطا خالی است.")
            crashes += r.json; obj {}
        }
        // devices
        route("GET", "/devices") { r ->
            obj { putJsonArray("devices") { devices.values.filter { it.accountId == me(r).id }.forEach { add(deviceJson(it, r.session!!)) } } }
        }
        route("DELETE", "/devices/{id}") { r ->
            val d = devices[r.id()]?.takeIf { it.accountId == me(r).id } ?: fail(404, "device_not_found", "دستگاه پیدا نشد.")
            if (d.id == r.session!!.deviceId) fail(409, "current_device", "این دستگاه را نمی‌توان از اینجا حذف کرد.")
            devices.remove(d.id); sessions.values.removeAll { it.deviceId == d.id }
            obj { put("message", "دستگاه حذف شد.") }
        }
        // reseller
        route("GET", "/reseller") { resellerSummary(reseller(it)) }
        route("GET", "/reseller/services") { resellerServices(it) }
        route("POST", "/reseller/accounts", idem = true) { resellerCreate(it) }
        // telegram
        route("POST", "/telegram") { r ->
            val a = me(r)
            val code = token(3).uppercase()
            tgLinks[code] = TgLink(code, a.id, Instant.now())
            obj { putJsonObject("connect") {
                put("app", "tg://resolve?domain=$BOT&start=link_$code"); put("web", "$base/tg/$code")
                put("code", code); put("bot", BOT); put("minutes", 10)
            } }
        }
        route("PUT", "/telegram") { r ->
            val a = me(r)
            val only = r.bool("only") ?: fail(422, "invalid_only", "مقدار «only» لازم است.")
            if (only && !a.tgLinked) fail(409, "telegram_not_linked", "اول حساب را به تلگرام وصل کنید.")
            a.tgOnly = only
            obj { put("account", accountJson(a)) }
        }
        route("DELETE", "/telegram") { r ->
            val a = me(r); a.tgLinked = false; a.tgUser = null; a.tgOnly = false
            obj { put("account", accountJson(a)) }
        }
        route("GET", "/tutorials", Auth.OPTIONAL) {
            obj { putJsonArray("categories") { Seed.tutorials.forEach { g -> addJsonObject {
                put("id", g.id); put("name", g.name)
                putJsonArray("tutorials") { g.items.forEach { t -> addJsonObject { put("id", t.id); put("title", t.title); put("html", t.html); opt("video_url", t.video) } } }
            } } } }
        }
    }

    // ---- helpers -------------------------------------------------------------------------------
    private fun obj(b: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) = buildJsonObject(b)
    fun token(bytes: Int): String = ByteArray(bytes).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    fun accountById(id: Long?): Account? = accounts.values.firstOrNull { it.id == id }
    private fun toman(v: Long) = "%,d".format(v)

    /** Iranian numbers become 09xxxxxxxxx; any other 10–14 digit number is kept as sent. */
    fun mobile(raw: String?): String {
        val m = raw?.trim()?.filter { it.isDigit() || it == '+' } ?: fail(422, "mobile_required", "شمارهٔ موبایل را وارد کنید.")
        val d = m.filter { it.isDigit() }
        return when {
            Regex("^(\\+?98|0098)9\\d{9}$").matches(m) -> "0" + d.takeLast(10)
            Regex("^0?9\\d{9}$").matches(d) -> "0" + d.takeLast(10)
            d.length in 10..14 -> m
            else -> fail(422, "invalid_mobile", "شمارهٔ موبایل معتبر نیست.")
        }
    }

    fun newAccount(mobile: String): Account {
        val a = Account(next("account"), mobile, token(4))
        accounts[mobile] = a
        note(a.id, "welcome", "به پنل خوش آمدید؛ حساب شما ساخته شد.", null)
        return a
    }

    fun note(accountId: Long, event: String?, message: String, url: String?) {
        // Millisecond precision, as sent in created_at, so a `since` echoed back compares exactly.
        notices += Notice(next("notice"), accountId, event, message, url, Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS))
    }

    fun tx(a: Account, type: String, amount: Long, desc: String) {
        a.wallet += amount
        txs += Tx(next("tx"), a.id, type, amount, a.wallet, desc)
    }

    private fun product(id: Long?): Product = products[id ?: fail(422, "product_required", "سرویس را انتخاب کنید.")]
        ?: fail(404, "product_not_found", "این سرویس پیدا نشد.")

    private fun qty(r: Req, p: Product): Int {
        val q = (r.long("quantity") ?: 1).toInt()
        if (q < 1 || q > p.maxQty) fail(422, "invalid_quantity", "تعداد باید بین ۱ و ${p.maxQty} باشد.")
        return q
    }

    private fun ownService(r: Req): Service {
        val a = me(r)
        return services[r.id()]?.takeIf { it.accountId == a.id || it.resellerId == a.id }
            ?: fail(404, "service_not_found", "سرویس پیدا نشد.")
    }

    private fun ownTicket(r: Req): Ticket = tickets[r.id()]?.takeIf { it.accountId == me(r).id }
        ?: fail(404, "ticket_not_found", "تیکت پیدا نشد.")
    private fun reseller(r: Req): Account = me(r).takeIf { it.reseller } ?: fail(403, "not_reseller", "این بخش فقط برای نمایندگان است.")

    fun status(s: Service, now: Instant = Instant.now()): String = when {
        s.suspended -> "suspended"
        s.expiresAt != null && !now.isBefore(s.expiresAt) -> "expired"
        s.limit > 0 && s.used >= s.limit -> "limited"
        else -> "active"
    }

    private fun daysLeft(s: Service): Int? = s.expiresAt?.let {
        val secs = Duration.between(Instant.now(), it).seconds
        if (secs <= 0) 0 else ((secs + 86399) / 86400).toInt()
    }

    private fun waiting(s: Service) = s.expiresAt == null && products[s.productId]?.let { it.firstUse && it.days > 0 } == true

    private fun kind(s: Service) = when {
        status(s) != "active" -> "off"
        (daysLeft(s) ?: Int.MAX_VALUE) <= SOON_DAYS -> "soon"
        else -> "active"
    }

    fun subUrl(s: Service) = "$base/sub/${s.subToken}"
    // Lazy housekeeping on each API call: a service with auto-renew is renewed from the wallet in
    // its last day or once expired, when the balance covers its price.
    private fun tick() {
        for (s in services.values) {
            val a = accountById(s.accountId) ?: continue
            val p = products[s.productId] ?: continue
            val left = daysLeft(s) ?: continue
            if (!s.autoRenew || s.trial || (left > 1 && status(s) != "expired") || a.wallet < p.price) continue
            val o = order(Order(next("order"), a.id, "renew", p.id, 1, s.id, p.price))
            tx(a, "purchase", -p.price, "تمدید خودکار ${p.name} (سفارش ${o.number})")
            fulfil(o); o.status = "done"
            note(a.id, "service_renewed", "سرویس «${title(s)}» خودکار تمدید شد.", null)
        }
    }

    private fun order(o: Order) = o.also { orders[it.id] = it }
    private fun title(s: Service) = s.label ?: products[s.productId]?.name ?: s.username

    // ---- JSON ----------------------------------------------------------------------------------
    fun accountJson(a: Account) = obj {
        opt("name", a.name); put("mobile", a.mobile); put("has_password", a.password != null)
        opt("plan", services.values.filter { it.accountId == a.id && status(it) == "active" }.firstNotNullOfOrNull { products[it.productId]?.name })
        put("reseller", a.reseller); put("wallet_balance", a.wallet)
        putJsonArray("features") { add("affiliate"); if (a.reseller) add("reseller") }
        putJsonObject("telegram") { put("linked", a.tgLinked); opt("username", a.tgUser); put("only", a.tgOnly) }
        put("unread_notifications", notices.count { it.accountId == a.id && !it.read })
        put("unread_forced_news", news.count { it.forced && a.id !in it.readBy })
        services.values.firstOrNull { it.accountId == a.id && !it.trial && kind(it) != "active" }?.let { s ->
            putJsonObject("status_notice") { put("text", "سرویس «${title(s)}» ${if (kind(s) == "soon") "به‌زودی تمام می‌شود" else "فعال نیست"}؛ برای تمدید اقدام کنید."); put("tone", "warning") }
        }
    }

    private fun productJson(p: Product, a: Account?, renewing: Service?) = obj {
        put("id", p.id); put("name", p.name); opt("description", p.description)
        Seed.categories.firstOrNull { it.id == p.categoryId }?.let { c -> putJsonObject("category") { put("id", c.id); put("name", c.name) } }
        put("duration_days", p.days); put("traffic_bytes", p.traffic); opt("device_limit", p.devices)
        put("start_on_first_use", p.firstUse); put("featured", p.featured); put("price", p.price); opt("list_price", p.listPrice)
        put("max_quantity", if (renewing != null) 1 else p.maxQty)   // a renewal renews one unit
        put("current", if (renewing != null) renewing.productId == p.id else services.values.any { it.accountId == a?.id && it.productId == p.id && status(it) == "active" })
        put("today_full", false)
    }

    fun serviceJson(s: Service) = obj {
        put("id", s.id); put("username", s.username); opt("label", s.label)
        products[s.productId]?.let { p -> putJsonObject("product") { put("id", p.id); put("name", p.name) } }
        put("status", status(s)); put("locked", s.locked); opt("expires_at", iso(s.expiresAt)); opt("days_left", daysLeft(s))
        put("waiting_first_use", waiting(s))
        putJsonObject("traffic") {
            put("limit_bytes", s.limit); put("used_bytes", s.used)
            if (s.limit > 0) put("remaining_bytes", maxOf(0, s.limit - s.used))
        }
        put("subscription_url", subUrl(s)); put("auto_renew", s.autoRenew); put("trial", s.trial)
        put("cancel_requested", s.cancelRequested)
    }

    private fun orderJson(o: Order) = obj { put("id", o.id); put("number", o.number); put("type", o.type); put("status", o.status); put("total", o.total) }

    private fun placed(a: Account, o: Order, pay: Payment?, message: String) = obj {
        put("status", if (pay != null) "pay" else "done")
        put("order", orderJson(o))
        putJsonArray("services") { o.serviceIds.mapNotNull { services[it] }.forEach { add(serviceJson(it)) } }
        put("wallet_balance", a.wallet); put("message", message)
        if (pay != null) putJsonObject("payment") {
            put("id", pay.id); put("amount", pay.amount); put("wallet_amount", pay.walletAmount); put("url", "$base/pay/${pay.id}")
        }
    }

    private fun ticketJson(t: Ticket, replies: Boolean) = obj {
        put("id", t.id); put("number", t.number); put("subject", t.subject); put("status", t.status)
        put("status_label", when (t.status) { "answered" -> "پاسخ داده شده"; "closed" -> "بسته شده"; else -> "در انتظار پاسخ" })
        opt("service_id", t.serviceId); opt("last_reply_at", iso(t.replies.lastOrNull()?.at))
        put("can_rate", t.status == "closed" && t.rating == null); opt("rating", t.rating)
        opt("department_id", t.departmentId)
        if (replies) putJsonArray("replies") { t.replies.forEach { r -> addJsonObject {
            put("id", r.id); put("from", r.from); put("body", r.body); put("at", iso(r.at))
            putJsonArray("attachments") { r.files.forEach { f -> addJsonObject { put("id", f.id); put("name", f.name); opt("mime", f.mime); put("size", f.size) } } }
        } } }
    }

    private fun deviceJson(d: Device, current: Session) = obj {
        put("id", d.id); put("name", d.name); put("platform", d.platform); opt("model", d.model)
        opt("app_version", d.appVersion); opt("appVersion", d.appVersion)
        put("last_used_at", iso(d.lastUsed)); put("lastUsedAt", iso(d.lastUsed))
        put("current", d.id == current.deviceId)
    }

    // ---- auth ----------------------------------------------------------------------------------
    private fun authCode(r: Req): JsonObject {
        val m = mobile(r.field("mobile"))
        val now = Instant.now()
        val prev = codes[m]
        val wait = prev?.let { RESEND_SECONDS - Duration.between(it.sentAt, now).seconds } ?: 0
        val a = accounts[m]
        // Within the resend window the same code stays valid and nothing new is sent.
        val lc = if (prev != null && wait > 0) prev else {
            val code = (1..CODE_LENGTH).map { if (it == 1) '1' + rnd.nextInt(9) else '0' + rnd.nextInt(10) }.joinToString("")
            // Nothing is texted or sent to Telegram here, whatever the answer's message says: the
            // code goes only to log, when one is set, and to lastSent, where Panel.lastCode reads
            // it.
            log?.invoke("code for $m: $code")
            LoginCode(code, now).also { codes[m] = it; lastSent[m] = code }
        }
        return obj {
            put("new_account", a == null); put("code_length", CODE_LENGTH)
            put("resend_in", if (lc === prev) wait.toInt() else RESEND_SECONDS.toInt())
            put("message", if (a?.tgOnly == true) "کد ورود به تلگرام شما فرستاده شد." else "کد ورود پیامک شد.")
        }
    }

    private fun authVerify(r: Req): JsonObject {
        val m = mobile(r.field("mobile"))
        val code = r.field("code")?.trim() ?: fail(422, "code_required", "کد تأیید را وارد کنید.")
        val lc = codes[m]
        if (lc == null || Duration.between(lc.sentAt, Instant.now()).seconds > CODE_TTL_SECONDS) {
            codes.remove(m); fail(422, "code_expired", "کد منقضی شده است؛ دوباره درخواست کنید.")
        }
        if (lc.code != code) {
            if (++lc.tries >= 5) codes.remove(m)
            fail(422, "wrong_code", "کد تأیید اشتباه است.")
        }
        var a = accounts[m]
        val created = a == null
        if (a == null) {
            val name = r.field("name")?.trim()
            if (name == null || name.length < 2) fail(422, "name_required", "نام خود را وارد کنید.")
            val pw = r.field("password")
            if (pw != null && pw.length < 6) fail(422, "weak_password", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
            a = newAccount(m).also { it.name = name; it.password = pw }
        }
        codes.remove(m)
        return signIn(a, r, created)
    }

    private fun authPassword(r: Req): JsonObject {
        val m = mobile(r.field("mobile"))
        val a = accounts[m] ?: fail(404, "no_account", "حسابی با این شماره نیست؛ با کد پیامکی ثبت‌نام کنید.")
        if (a.password == null) fail(422, "no_password", "برای این حساب رمز تعیین نشده است؛ با کد پیامکی وارد شوید.")
        if (a.password != r.field("password")) fail(422, "wrong_password", "رمز عبور اشتباه است.")
        return signIn(a, r, false)
    }

    private fun signIn(a: Account, r: Req, created: Boolean): JsonObject {
        val d = r.json["device"] as? JsonObject
        fun f(k: String) = (d?.get(k) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        val dev = Device(next("device"), a.id, (f("name") ?: "دستگاه ناشناس").take(60), f("platform") ?: "android",
            f("model")?.take(60), f("app_version") ?: r.header("X-App-Version"), Instant.now())
        devices[dev.id] = dev
        val t = token(24)
        sessions[t] = Session(t, a.id, dev.id)
        return obj { put("token", t); put("new_account", created); put("trial_started", false); put("account", accountJson(a)) }
    }

    private fun setPassword(r: Req): JsonObject {
        val a = me(r)
        val pw = r.field("password") ?: fail(422, "password_required", "رمز عبور تازه را وارد کنید.")
        if (a.password != null && r.field("current_password") != a.password) fail(422, "wrong_password", "رمز عبور فعلی اشتباه است.")
        if (pw.length < 6) fail(422, "weak_password", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
        a.password = pw
        return obj { put("message", "رمز عبور ذخیره شد."); put("account", accountJson(a)) }
    }

    // ---- buying --------------------------------------------------------------------------------
    private class Price(val code: String?, val discount: Discount?, val subtotal: Long, val off: Long) { val total = subtotal - off }

    private fun price(r: Req, p: Product, q: Int): Price {
        val code = r.field("discount_code")?.trim()?.ifEmpty { null }
        val d = code?.let { c -> Seed.discounts.firstOrNull { it.code.equals(c, true) && (it.productIds == null || p.id in it.productIds) } }
        return Price(code, d, p.price * q, (d?.percent ?: 0) * p.price * q / 100)
    }

    private fun quote(r: Req): JsonObject {
        val p = product(r.long("product_id"))
        if (r.field("kind") == "renew") {
            val s = services[r.long("service_id")]?.takeIf { it.accountId == me(r).id || it.resellerId == me(r).id }
                ?: fail(404, "service_not_found", "سرویس پیدا نشد.")
            if (p !in renewals(s)) fail(422, "not_renewable", "این سرویس با این طرح تمدید نمی‌شود.")
        }
        val x = price(r, p, qty(r, p))
        return obj { putJsonObject("quote") {
            put("subtotal", x.subtotal); put("discount", x.off); put("total", x.total); put("discount_applied", x.discount != null)
            opt("message", when { x.code == null -> null; x.discount == null -> "کد تخفیف معتبر نیست."; else -> "${x.discount.percent}٪ تخفیف اعمال شد." })
        } }
    }

    private fun methods(a: Account, amount: Long, topUp: Boolean) = buildList {
        if (!topUp) add(obj {
            put("id", "wallet"); put("name", "کیف پول"); put("hint", "موجودی: ${toman(a.wallet)} تومان")
            put("enabled", a.wallet >= amount); put("balance", a.wallet)
        })
        add(obj { put("id", "online"); put("name", "درگاه پرداخت اینترنتی"); put("hint", "پرداخت با همهٔ کارت‌های عضو شتاب"); put("enabled", true) })
        add(obj { put("id", "card"); put("name", "کارت به کارت"); put("hint", "فعلاً در دسترس نیست"); put("enabled", false) })
    }

    private fun checkGateway(method: String) {
        if (method != "online") fail(422, "invalid_payment_method", "روش پرداخت انتخاب‌شده در دسترس نیست.")
    }

    private fun checkout(a: Account, type: String, p: Product, q: Int, s: Service?, r: Req): JsonObject {
        if (r.bool("accept_terms") != true) fail(422, "terms_required", "برای ادامه باید قوانین و شرایط استفاده را بپذیرید.")
        val method = r.field("payment_method") ?: "wallet"
        val x = price(r, p, q)
        if (x.code != null && x.discount == null) fail(422, "invalid_discount", "کد تخفیف معتبر نیست.")
        val total = x.total
        if (method != "wallet") checkGateway(method)
        val walletPart = when {
            method == "wallet" -> if (a.wallet >= total) total else fail(422, "insufficient_balance", "موجودی کیف پول کافی نیست.")
            r.bool("use_wallet") == true -> minOf(a.wallet, total)
            else -> 0
        }
        val o = order(Order(next("order"), a.id, type, p.id, q, s?.id, total))
        if (walletPart == total) {
            if (total > 0) tx(a, "purchase", -total, "${if (s != null) "تمدید" else "خرید"} ${p.name} (سفارش ${o.number})")
            fulfil(o); o.status = "done"
            return placed(a, o, null, if (s != null) "سرویس تمدید شد." else "خرید انجام شد و سرویس فعال است.")
        }
        val pay = Payment(next("payment"), o.id, a.id, total - walletPart, walletPart).also { payments[it.id] = it }
        return placed(a, o, pay, "برای تکمیل سفارش، پرداخت را انجام دهید.")
    }

    private fun claimTrial(a: Account): JsonObject {
        if (a.trialClaimed) fail(409, "trial_used", "شما قبلاً از سرویس تست استفاده کرده‌اید.")
        a.trialClaimed = true
        val o = order(Order(next("order"), a.id, "trial", Seed.trial.id, 1, null, 0))
        fulfil(o); o.status = "done"
        return placed(a, o, null, "سرویس تست یک‌روزه فعال شد.")
    }

    fun createService(accountId: Long?, resellerId: Long?, p: Product, trial: Boolean, label: String? = null): Service {
        val id = next("service")
        val s = Service(id, accountId, resellerId, p.id, "u${1000 + id}", UUID.randomUUID().toString(), token(16), trial)
        s.limit = p.traffic; s.label = label
        if (p.days > 0 && !p.firstUse) s.expiresAt = Instant.now().plusSeconds(p.days * 86400L)
        services[id] = s
        return s
    }

    private fun renew(s: Service, p: Product) {
        val now = Instant.now()
        val active = status(s) == "active"
        val from = s.expiresAt?.takeIf { active && it.isAfter(now) } ?: now
        // What is left of an active service's traffic carries over, as its days do (none onto an unlimited plan).
        val left = if (active && s.limit > 0 && p.traffic > 0) s.limit - s.used else 0
        s.productId = p.id; s.limit = p.traffic + left; s.usedBase = s.daily.values.sum()
        s.expiresAt = if (p.days > 0) from.plusSeconds(p.days * 86400L) else null
        s.suspended = false; s.trial = false; s.cancelRequested = false
    }

    /** Carries out a paid (or free, or wallet-paid) order. */
    fun fulfil(o: Order) {
        val a = accountById(o.accountId) ?: return
        val p = o.productId?.let { products[it] }
        when (o.type) {
            "buy", "trial" -> repeat(o.qty) { o.serviceIds += createService(a.id, null, p!!, o.type == "trial").id }
            "renew" -> services[o.serviceId]?.let { renew(it, p!!); o.serviceIds += it.id }
            "topup" -> tx(a, "topup", o.credit, "افزایش موجودی (سفارش ${o.number})")
        }
        if (o.type == "buy" || o.type == "renew") accountById(a.referrer)?.let { ref ->
            val c = o.total * REF_PERCENT / 100
            ref.earned += c; ref.available += c
        }
    }

    private fun paymentState(a: Account, id: Long): JsonObject {
        val pay = payments[id]?.takeIf { it.accountId == a.id } ?: fail(404, "payment_not_found", "پرداخت پیدا نشد.")
        val o = orders[pay.orderId]!!
        return obj {
            putJsonObject("payment") {
                put("id", pay.id); put("status", pay.status); put("amount", pay.amount); put("wallet_amount", pay.walletAmount)
                put("order", orderJson(o))
            }
            putJsonArray("services") { o.serviceIds.mapNotNull { services[it] }.forEach { add(serviceJson(it)) } }
            put("wallet_balance", a.wallet)
            put("message", when (pay.status) {
                "succeeded" -> if (o.type == "topup") "موجودی کیف پول افزایش یافت." else "پرداخت موفق بود و سرویس آماده است."
                "failed" -> "پرداخت ناموفق بود؛ اگر مبلغی کم شده، تا ۷۲ ساعت برمی‌گردد."
                else -> "در انتظار نتیجهٔ پرداخت."
            })
        }
    }

    fun settle(id: Long, ok: Boolean) {
        val pay = payments[id] ?: throw IllegalArgumentException("no payment $id")
        check(pay.status == "initiated" || pay.status == "pending") { "payment $id is already ${pay.status}" }
        val o = orders[pay.orderId]!!
        val a = accountById(pay.accountId)!!
        if (!ok) {
            pay.status = "failed"; o.status = "failed"
            note(a.id, "payment_failed", "پرداخت سفارش ${o.number} ناموفق بود.", null)
            return
        }
        pay.status = "succeeded"
        if (pay.walletAmount > 0) tx(a, "purchase", -minOf(pay.walletAmount, a.wallet), "بخش کیف پول سفارش ${o.number}")
        fulfil(o); o.status = "done"
        note(a.id, "payment_succeeded", "پرداخت سفارش ${o.number} موفق بود.", null)
    }

    // ---- services ------------------------------------------------------------------------------
    // A service renews with the products of its own category (a trial with any product).
    private fun renewals(s: Service) = products[s.productId]?.categoryId.let { c -> Seed.products.filter { c == null || it.categoryId == c } }

    private fun usage(r: Req): JsonObject {
        val s = ownService(r)
        val n = (r.query["days"]?.toIntOrNull() ?: 7).coerceIn(1, 90)
        val days = (n - 1 downTo 0).map { today().minusDays(it.toLong()) }
        val total = days.sumOf { s.daily[it] ?: 0 }
        val avg = total / n
        val remaining = if (s.limit > 0) maxOf(0, s.limit - s.used) else null
        return obj {
            putJsonArray("days") { days.forEach { d -> addJsonObject { put("day", d.toString()); put("bytes", s.daily[d] ?: 0) } } }
            put("total_bytes", total); put("average_bytes", avg); opt("remaining_bytes", remaining)
            if (remaining != null && avg > 0) put("days_until_empty", (remaining / avg).toInt())
            opt("days_left", daysLeft(s))
        }
    }

    private fun shareText(s: Service) = buildString {
        append("سرویس: ").append(title(s)).append('\n')
        s.expiresAt?.let { append("اعتبار تا: ").append(dayOf(it)).append('\n') }
        if (s.limit > 0) append("حجم: ").append(s.limit / GB).append(" گیگابایت\n")
        append("لینک اشتراک:\n").append(subUrl(s)).append('\n')
        append("این لینک را در یک برنامهٔ سازگار وارد کنید.")
    }

    fun addUsage(s: Service, bytes: Long) {
        if (s.expiresAt == null && waiting(s)) s.expiresAt = Instant.now().plusSeconds(products[s.productId]!!.days * 86400L)
        s.daily.merge(today(), bytes, Long::plus)
    }

    private fun diagnostics(r: Req): Map<String, Any> {
        val out = LinkedHashMap<String, Any>()
        val re = Regex("""^diagnostics\[([^\]]+)](?:\[(\d+)])?$""")
        for (p in r.parts) {
            val m = re.find(p.name) ?: continue
            val (key, idx) = m.destructured
            if (idx.isEmpty()) out[key] = p.text
            else @Suppress("UNCHECKED_CAST") (out.getOrPut(key) { ArrayList<String>() } as? MutableList<String>)?.add(p.text)
        }
        return out
    }

    private fun diagText(d: Map<String, Any>) = d.entries.joinToString("\n") { (k, v) ->
        "$k: " + if (v is List<*>) v.joinToString("، ") else v.toString()
    }

    private fun attachments(r: Req): List<Attachment> {
        val files = r.parts.filter { it.fileName != null && (it.name.startsWith("attachments[") || Regex("photo\\d+").matches(it.name)) }
        if (files.size > 5) fail(422, "too_many_files", "حداکثر ۵ تصویر می‌توانید بفرستید.")
        return files.map {
            if (it.mime?.startsWith("image/") != true) fail(422, "invalid_attachment", "فقط تصویر می‌توانید بفرستید.")
            if (it.bytes.size > 5 * 1024 * 1024) fail(422, "file_too_large", "حجم هر تصویر حداکثر ۵ مگابایت است.")
            Attachment(next("file"), it.fileName!!, it.mime, it.bytes.size.toLong())
        }
    }

    private fun report(r: Req): JsonObject {
        val s = ownService(r)
        val issue = r.field("issue")
        val label = mapOf("no_connect" to "وصل نمی‌شود", "slow" to "سرعت کم است", "drops" to "قطع و وصل می‌شود")[issue] ?: fail(422, "invalid_issue", "نوع مشکل نامعتبر است.")
        val details = r.field("details")?.trim()?.ifEmpty { null }
        val diag = diagnostics(r)
        val body = listOfNotNull("مشکل: $label", details, diagText(diag).ifEmpty { null }).joinToString("\n\n")
        val t = newTicket(me(r), "گزارش مشکل: $label — ${title(s)}", 1, s.id, diag, body, emptyList())
        reports += obj {
            put("mobile", me(r).mobile); put("service_id", s.id); put("issue", issue); opt("details", details); put("ticket_id", t.id)
            putJsonObject("diagnostics") { diag.forEach { (k, v) -> if (v is List<*>) putJsonArray(k) { v.forEach { add(it.toString()) } } else put(k, v.toString()) } }
        }
        return obj { put("ticket", ticketJson(t, true)) }
    }

    // ---- wallet and affiliate ------------------------------------------------------------------
    private fun walletJson(a: Account) = obj {
        put("balance", a.wallet); put("can_top_up", true); put("min_top_up", MIN_TOP_UP); put("max_top_up", MAX_TOP_UP)
        putJsonArray("packages") { Seed.packages.forEach { (id, name, pc) -> addJsonObject { put("id", id); put("name", name); put("price", pc.first); put("credit", pc.second) } } }
        putJsonArray("transactions") { txs.filter { it.accountId == a.id }.reversed().forEach { t -> addJsonObject {
            put("id", t.id); put("type", t.type); put("amount", t.amount); put("balance_after", t.balanceAfter)
            put("description", t.description); put("created_at", iso(t.created))
        } } }
    }

    private fun topUp(r: Req): JsonObject {
        val a = me(r)
        val pkg = r.long("package_id")
        val amount = r.long("amount")
        if ((pkg == null) == (amount == null)) fail(422, "amount_required", "یک بسته یا یک مبلغ انتخاب کنید.")
        val (price, credit) = if (pkg != null) (Seed.packages.firstOrNull { it.first == pkg } ?: fail(404, "package_not_found", "این بسته پیدا نشد.")).third
        else {
            if (amount!! < MIN_TOP_UP || amount > MAX_TOP_UP) fail(422, "invalid_amount", "مبلغ باید بین ${toman(MIN_TOP_UP)} و ${toman(MAX_TOP_UP)} تومان باشد.")
            amount to amount
        }
        checkGateway(r.field("payment_method") ?: fail(422, "payment_method_required", "روش پرداخت را انتخاب کنید."))
        val o = order(Order(next("order"), a.id, "topup", null, 1, null, price, credit))
        val pay = Payment(next("payment"), o.id, a.id, price, 0).also { payments[it.id] = it }
        return placed(a, o, pay, "برای افزایش موجودی، پرداخت را انجام دهید.")
    }

    private fun gift(r: Req): JsonObject {
        val a = me(r)
        val code = r.field("gift_code")?.trim()?.uppercase()?.ifEmpty { null } ?: fail(422, "gift_code_required", "کد هدیه را وارد کنید.")
        val g = gifts[code] ?: fail(404, "gift_not_found", "کد هدیه معتبر نیست.")
        if (g.usedBy != null) fail(409, "gift_used", "این کد هدیه قبلاً استفاده شده است.")
        g.usedBy = a.id
        tx(a, "gift", g.credit, "کد هدیه $code")
        return obj { put("message", "${toman(g.credit)} تومان به کیف پول شما اضافه شد."); put("wallet_balance", a.wallet) }
    }

    private fun affiliate(a: Account) = obj {
        put("link", "$base/r/${a.refCode}"); put("bot_link", "tg://resolve?domain=$BOT&start=ref_${a.refCode}")
        put("percent", REF_PERCENT.toDouble()); put("min_payout", MIN_PAYOUT)
        val pending = payments.values.filter { p -> (p.status == "initiated" || p.status == "pending") && accountById(p.accountId)?.referrer == a.id }
            .sumOf { (it.amount + it.walletAmount) * REF_PERCENT / 100 }
        putJsonObject("summary") { put("earned", a.earned); put("available", a.available); put("pending", pending); put("paid", a.paid); put("requested", a.requested) }
        put("referrals", accounts.values.count { it.referrer == a.id }); put("clicks", a.clicks)
    }

    private fun payout(r: Req): JsonObject {
        val a = me(r)
        val method = r.field("method")
        if (method != "card" && method != "wallet") fail(422, "invalid_method", "روش برداشت نامعتبر است.")
        if (a.available < MIN_PAYOUT) fail(422, "below_minimum", "حداقل مبلغ برداشت ${toman(MIN_PAYOUT)} تومان است.")
        val amount = a.available
        val card = r.field("card_number")?.filter { it.isDigit() }
        if (method == "card" && card?.length != 16) fail(422, "invalid_card", "شمارهٔ کارت باید ۱۶ رقم باشد.")
        a.available = 0
        return if (method == "wallet") {
            a.paid += amount
            tx(a, "affiliate", amount, "برداشت درآمد همکاری در فروش")
            obj { put("message", "${toman(amount)} تومان به کیف پول شما اضافه شد.") }
        } else {
            a.requested += amount
            obj { put("message", "درخواست برداشت ${toman(amount)} تومان ثبت شد و تا ۷۲ ساعت کاری واریز می‌شود.") }
        }
    }

    // ---- support -------------------------------------------------------------------------------
    private fun supportInfo() = obj {
        putJsonArray("departments") { Seed.departments.forEach { (id, n) -> addJsonObject { put("id", id); put("name", n) } } }
        putJsonArray("issues") { Seed.issues.forEach { (id, n) -> addJsonObject { put("id", id); put("name", n) } } }
        putJsonArray("faqs") { Seed.faqs.forEach { (q, a) -> addJsonObject { put("question", q); put("answer", a) } } }
    }

    private fun openTicket(r: Req): JsonObject {
        val a = me(r)
        val subject = r.field("subject")?.trim()?.ifEmpty { null } ?: fail(422, "subject_required", "موضوع تیکت را بنویسید.")
        val message = r.field("message")?.trim()?.ifEmpty { null } ?: fail(422, "message_required", "متن پیام را بنویسید.")
        val dept = r.long("department_id")
        if (dept != null && Seed.departments.none { it.first == dept }) fail(422, "invalid_department", "بخش انتخاب‌شده وجود ندارد.")
        val sid = r.long("service_id")
        if (sid != null && services[sid]?.accountId != a.id) fail(422, "invalid_service", "سرویس انتخاب‌شده پیدا نشد.")
        return obj { put("ticket", ticketJson(newTicket(a, subject.take(120), dept, sid, diagnostics(r), message, attachments(r)), true)) }
    }

    private fun newTicket(a: Account, subject: String, dept: Long?, sid: Long?, diag: Map<String, Any>, body: String, files: List<Attachment>) =
        Ticket(next("ticket"), a.id, subject, dept, sid, diag.mapValues { it.value.toString() }).also {
            it.replies += Reply(next("reply"), "you", body, Instant.now(), files)
            tickets[it.id] = it
        }

    private fun reply(r: Req): JsonObject {
        val t = ownTicket(r)
        if (t.status == "closed") fail(409, "ticket_closed", "این تیکت بسته شده است؛ تیکت تازه‌ای باز کنید.")
        val files = attachments(r)
        val text = r.field("message")?.trim().orEmpty()
        if (text.isEmpty() && files.isEmpty()) fail(422, "message_required", "متن پیام را بنویسید.")
        t.replies += Reply(next("reply"), "you", text, Instant.now(), files)
        t.status = "open"
        return obj { put("ticket", ticketJson(t, true)) }
    }

    private fun rate(r: Req): JsonObject {
        val t = ownTicket(r)
        val n = r.long("rating")?.toInt() ?: fail(422, "rating_required", "امتیاز را انتخاب کنید.")
        if (n !in 1..5) fail(422, "invalid_rating", "امتیاز باید بین ۱ و ۵ باشد.")
        if (t.status != "closed") fail(409, "ticket_open", "فقط تیکت بسته را می‌توان امتیاز داد.")
        if (t.rating != null) fail(409, "already_rated", "این تیکت قبلاً امتیاز گرفته است.")
        t.rating = n
        return obj { put("message", "از امتیاز شما سپاسگزاریم.") }
    }

    fun supportReply(ticketId: Long, text: String) {
        val t = tickets[ticketId] ?: throw IllegalArgumentException("no ticket $ticketId")
        t.replies += Reply(next("reply"), "support", text, Instant.now(), emptyList())
        t.status = "answered"
        note(t.accountId, "ticket_answered", "به تیکت ${t.number} پاسخ داده شد.", null)
    }

    private fun notifications(r: Req): JsonObject {
        val a = me(r)
        val since = r.query["since"]?.let { s ->
            runCatching { OffsetDateTime.parse(s).toInstant() }.getOrNull() ?: fail(422, "invalid_since", "زمان «since» نامعتبر است.")
        }
        return obj { putJsonArray("notifications") {
            notices.filter { it.accountId == a.id && (since == null || it.created.isAfter(since)) }.sortedByDescending { it.id }.take(50).forEach { n ->
                addJsonObject {
                    put("id", "n${n.id}"); opt("event", n.event); put("message", n.message); opt("url", n.url)
                    put("read", n.read); put("created_at", iso(n.created))
                }
            }
        } }
    }

    // ---- reseller ------------------------------------------------------------------------------
    private fun resellerSummary(a: Account): JsonObject {
        val own = services.values.filter { it.resellerId == a.id }.groupingBy { kind(it) }.eachCount()
        return obj {
            put("wallet_balance", a.wallet)
            putJsonObject("counts") { put("active", own["active"] ?: 0); put("soon", own["soon"] ?: 0); put("off", own["off"] ?: 0) }
            put("soon_days", SOON_DAYS); put("bulk_max", BULK_MAX)
        }
    }

    private fun resellerServices(r: Req): JsonObject {
        val a = reseller(r)
        val filter = r.query["filter"]?.ifEmpty { null }
        if (filter != null && filter !in setOf("active", "soon", "off")) fail(422, "invalid_filter", "فیلتر نامعتبر است.")
        val q = r.query["q"]?.trim()?.lowercase()?.ifEmpty { null }
        val list = services.values.filter { s ->
            s.resellerId == a.id && (filter == null || kind(s) == filter) &&
                (q == null || listOfNotNull(s.username, s.label).any { it.lowercase().contains(q) })
        }
        return obj { putJsonArray("services") { list.reversed().forEach { s ->
            val full = serviceJson(s)
            addJsonObject {
                listOf("id", "username", "label", "product", "status", "days_left", "traffic", "subscription_url").forEach { k -> full[k]?.let { put(k, it) } }
                put("kind", kind(s))
            }
        } } }
    }

    private fun resellerCreate(r: Req): JsonObject {
        val a = reseller(r)
        val p = product(r.long("product_id"))
        if (p.id == Seed.trial.id) fail(422, "not_for_sale", "این سرویس فروشی نیست.")
        val q = (r.long("quantity") ?: 1).toInt()
        if (q !in 1..BULK_MAX) fail(422, "invalid_quantity", "تعداد باید بین ۱ و $BULK_MAX باشد.")
        val name = r.field("customer_name")?.trim()?.ifEmpty { null }
        if ((name?.length ?: 0) > 40) fail(422, "name_too_long", "نام مشتری حداکثر ۴۰ نویسه است.")
        val total = p.price * q * (100 - RESELLER_OFF) / 100
        if (a.wallet < total) fail(422, "insufficient_balance", "موجودی کیف پول کافی نیست؛ ${toman(total)} تومان لازم است.")
        val o = order(Order(next("order"), a.id, "reseller", p.id, q, null, total))
        tx(a, "purchase", -total, "ساخت $q اکانت ${p.name} (سفارش ${o.number})")
        repeat(q) { i -> o.serviceIds += createService(null, a.id, p, false, name?.let { if (q > 1) "$it ${i + 1}" else it }).id }
        o.status = "done"
        return placed(a, o, null, "$q اکانت ساخته شد.")
    }

    // ---- pages outside the API -----------------------------------------------------------------
    private fun bootstrap(): JsonObject {
        val now = Instant.now().epochSecond
        val payload = obj {
            put("v", 1); put("issued_at", now); put("valid_until", now + 86400)
            putJsonObject("brand") { put("name", "پنل آزمایشی"); put("latin", "panel stand-in") }
            putJsonObject("api") { putJsonArray("base_urls") { add("$base$PREFIX") } }
            putJsonObject("maintenance") { put("on", false) }
            putJsonObject("app") { put("latest_version", "1.2.14"); put("latest_code", 32); put("min_code", 0); putJsonArray("download_urls") {} }
        }
        // The real file is signed with a key only the real panel holds; this one is not signed.
        return obj { put("payload", payload.toString()); put("signature", "") }
    }

    private fun subscription(tok: String): Resp {
        val s = services.values.firstOrNull { it.subToken == tok }
            ?: return Resp.text(404, "subscription not found")
        val body = Base64.getEncoder().encodeToString(vpn.links(s.secret).joinToString("\n").toByteArray())
        val exp = s.expiresAt?.epochSecond ?: 0
        return Resp.text(200, body, mapOf(
            "Subscription-Userinfo" to "upload=0; download=${s.used}; total=${s.limit}; expire=$exp",
            "Profile-Title" to "base64:" + Base64.getEncoder().encodeToString(title(s).toByteArray()),
            "Profile-Update-Interval" to "12",
        ))
    }

    private fun payPage(idText: String): Resp {
        val pay = idText.toLongOrNull()?.let { payments[it] } ?: return Resp.html(404, page("پرداخت پیدا نشد."))
        if (pay.status == "succeeded" || pay.status == "failed") return Resp.redirect("quabevex://payment/${pay.id}")
        pay.status = "pending"
        return Resp.html(200, page("پرداخت شمارهٔ ${pay.id}: ${toman(pay.amount)} تومان",
            "این پنل آزمایشی درگاه پرداخت ندارد؛ پرداخت در انتظار می‌ماند. " +
                "<a href=\"quabevex://payment/${pay.id}\">بازگشت به برنامه</a>"))
    }

    private fun telegramPage(code: String): Resp {
        val link = tgLinks[code.uppercase()]
        val a = link?.let { accountById(it.accountId) }
        if (link == null || a == null || Duration.between(link.created, Instant.now()).toMinutes() >= 10)
            return Resp.html(404, page("کد اتصال تلگرام معتبر نیست یا منقضی شده است."))
        tgLinks.remove(link.code)
        // No bot takes part. Opening the web link alone marks the account as linked, and the
        // username becomes tg_user followed by the account id when none is set yet.
        a.tgLinked = true; a.tgUser = a.tgUser ?: "tg_user${a.id}"
        return Resp.html(200, page("حساب شما به تلگرام وصل شد.", "اکنون به برنامه برگردید."))
    }

    private fun referralPage(code: String): Resp {
        val a = accounts.values.firstOrNull { it.refCode == code } ?: return Resp.html(404, page("لینک دعوت معتبر نیست."))
        a.clicks++
        return Resp.html(200, page("دعوت به پنل", "برای ثبت‌نام برنامه را نصب کنید."))
    }

    private fun page(title: String, body: String = "") =
        "<!doctype html><html lang=\"fa\" dir=\"rtl\"><meta charset=\"utf-8\"><title>$title</title><body><h1>$title</h1><p>$body</p></body></html>"
}
