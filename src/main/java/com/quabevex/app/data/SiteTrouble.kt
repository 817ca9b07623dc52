package com.quabevex.app.data

import com.quabevex.app.RadarApp
import com.quabevex.app.vpn.RadarVpnService
import com.quabevex.app.vpn.VpnState
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * سجل صغير لمشاكل الوصول للسيرفر (نفق/شبكة/قفل). يُحفظ في `session` ويُرسَل كأحداث عبر
 * `sendEvent` لما يتوفر الاتصال. يكفي واحد لكل ~30 دقيقة لنفس المشكلة+الحالة
 * (عداد `count`) عشان ما نزحم، ويظل السجل صغير (8 إدخالات).
 */
object SiteTrouble {

    @Serializable
    data class Entry(
        val at: Long,
        val outcome: String,     // panel_down | panel_retry
        val vpn: String,         // off | connecting | on | blocked
        val operator: String? = null,
        val network: String? = null,
        val error: String,       // مختصر: المسار/الكود • فشل الفحوص • حالة النفق
        val count: Int = 1,
    )

    private val json = Json { ignoreUnknownKeys = true }
    private val lock = Mutex()
    private val sending = Mutex()
    private const val KEEP = 8
    private const val SAME_MS = 30 * 60 * 1000L   // ظروف متشابهة خلال 30 دقيقة = تجميع واحد

    private suspend fun read(app: RadarApp): List<Entry> =
        app.session.siteTrouble()?.let {
            // Unreadable stored JSON reads as empty and is replaced on the next write.
            runCatching { json.decodeFromString(ListSerializer(Entry.serializer()), it) }.getOrNull()
        }.orEmpty()

    private suspend fun write(app: RadarApp, list: List<Entry>) =
        app.session.setSiteTrouble(
            if (list.isEmpty()) null else json.encodeToString(ListSerializer(Entry.serializer()), list)
        )

    /** أضف ملاحظة، أو زد عداد مطابقتها لو نفس المشكلة+الحالة خلال نافذة التجميع. */
    suspend fun note(app: RadarApp, endpoint: String, failed: List<String>, retried: Boolean) {
        if (endpoint.endsWith("/events") || endpoint.endsWith("/crashes")) return
        if (!DeviceInfo.online(app)) return              // ما منّا مشكلة مزوّد بدون إنترنت
        val state = RadarVpnService.current.value
        val vpn = when (state) {
            is VpnState.On -> "on"; is VpnState.Connecting -> "connecting"
            is VpnState.Failed -> if (state.blocking) "blocked" else "off"
            VpnState.Off -> "off"
        }
        val now = System.currentTimeMillis()
        val detail = listOf(
            endpoint,
            "failed=${failed.size}",
            (state as? VpnState.On)?.let { "vpn_on=${(now - it.since) / 60000}m" },
            RadarVpnService.lockdown.value?.let { if (it) "lockdown=yes" else "lockdown=no" },
            if (DeviceInfo.validated(app)) "internet=ok" else "internet=unchecked",
            if (app.front) null else "background",
            failed.distinct().joinToString(" ; "),
        ).filterNotNull().joinToString(" | ").take(480)
        val outcome = if (retried) "panel_retry" else "panel_down"

        lock.withLock {
            val list = read(app).toMutableList()
            val idx = list.indexOfFirst {
                // Entries merge on outcome, VPN state and age only, so a later failure on another
                // endpoint only bumps the count and the first entry's detail is kept.
                it.outcome == outcome && it.vpn == vpn && now - it.at < SAME_MS
            }
            if (idx >= 0) list[idx] = list[idx].copy(count = list[idx].count + 1)
            else list.add(Entry(at = now, outcome = outcome, vpn = vpn,
                operator = DeviceInfo.operator(app), network = DeviceInfo.network(app), error = detail))
            // أبقِ الأحدث فقط (KEEP إدخال)
            val trimmed = if (list.size > KEEP) list.takeLast(KEEP) else list
            write(app, trimmed)
        }
    }

    /** أرسل الإدخالات المعلّقة كأحداث ثم احذف اللي وصلت (محمي من تشغيل متوازي). */
    suspend fun flush(app: RadarApp) {
        app.session.token() ?: return
        // A flush already running makes this call return at once rather than wait.
        if (!sending.tryLock()) return   // إرسال آخر قيد التنفيذ
        try {
            // The snapshot is read under the lock, but sending happens outside it so note() is not
            // held up by network calls.
            val pending = lock.withLock { read(app) }
            val sentOk = mutableListOf<Entry>()
            for (e in pending) {
                try {
                    // نكرّر المشكلة (إذا عداد > 1) في خطأ الإدخال ليظهر التكرار بجانبها.
                    val err = if (e.count > 1) "x${e.count} | ${e.error}" else e.error
                    app.api.sendEvent(e.outcome, null, err, e.operator,
                        e.network, null, e.vpn, e.at)
                    sentOk += e
                } catch (err: PanelException) {
                    // أخطاء مؤقتة (offline، 401، 429، 5xx) → اتركها للمرة الجاية.
                    if (err.code != "offline" && err.status != 401 && err.status != 429 && err.status < 500)
                        sentOk += e   // 4xx ثابتة → تُحذف عشان ما تبقى للأبد
                }
            }
            if (sentOk.isNotEmpty()) lock.withLock {
                // احذف اللي وصلت (نطابق بالطابع+النوع)، وأبقِ أي إدخال أُضيف أثناء الإرسال.
                val remaining = read(app).filter { r ->
                    sentOk.none { s -> s.at == r.at && s.outcome == r.outcome }
                }
                write(app, remaining)
            }
        } finally {
            sending.unlock()
        }
    }
}
