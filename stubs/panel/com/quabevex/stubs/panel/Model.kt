// Stand-in for the VPN service's panel, which can't be had here: the in-memory state (accounts,
// catalogue, orders, payments, services, tickets, ...) and its seed. No payment gateway: a
// payment stays pending until a test calls Panel.markPaid / markFailed.
package com.quabevex.stubs.panel

import java.time.Instant
import java.time.LocalDate
import java.util.TreeMap

internal class Account(val id: Long, val mobile: String, val refCode: String) {
    var name: String? = null; var password: String? = null; var reseller = false; var wallet = 0L
    var tgLinked = false; var tgUser: String? = null; var tgOnly = false; var trialClaimed = false
    // affiliate: who invited this account, clicks on its link, commission totals
    var referrer: Long? = null; var clicks = 0; var earned = 0L; var available = 0L; var requested = 0L; var paid = 0L
}

internal class LoginCode(val code: String, val sentAt: Instant) { var tries = 0 }

internal class Session(val token: String, val accountId: Long, val deviceId: Long)

internal class Device(val id: Long, val accountId: Long, var name: String, var platform: String, var model: String?,
                      var appVersion: String?, var lastUsed: Instant)

internal class Category(val id: Long, val name: String)

internal class Product(
    val id: Long, val name: String, val description: String?, val categoryId: Long?, val days: Int, val traffic: Long,
    val devices: Int?, val firstUse: Boolean = false, val featured: Boolean = false, val price: Long,
    val listPrice: Long? = null, val maxQty: Int = 1,
)
internal class Discount(val code: String, val percent: Int, val productIds: Set<Long>? = null)

internal class Order(val id: Long, val accountId: Long, val type: String, val productId: Long?, val qty: Int,
                     val serviceId: Long?, val total: Long, val credit: Long = 0) {
    val number = "Q-${10000 + id}"
    var status = "pending"
    val serviceIds = ArrayList<Long>()
}

internal class Payment(val id: Long, val orderId: Long, val accountId: Long, val amount: Long, val walletAmount: Long) {
    var status = "initiated"
}

internal class Service(val id: Long, var accountId: Long?, val resellerId: Long?, var productId: Long, val username: String,
                       var secret: String, var subToken: String, var trial: Boolean) {
    var label: String? = null; var expiresAt: Instant? = null; var limit = 0L
    var locked = false; var autoRenew = false; var suspended = false; var cancelRequested = false
    val daily = TreeMap<LocalDate, Long>()   // bytes per day
    var usedBase = 0L                        // usage before the last renewal
    val used: Long get() = daily.values.sum() - usedBase
}

internal class Attachment(val id: Long, val name: String, val mime: String?, val size: Long)
internal class Reply(val id: Long, val from: String, val body: String, val at: Instant, val files: List<Attachment>)

internal class Ticket(val id: Long, val accountId: Long, val subject: String, val departmentId: Long?, val serviceId: Long?,
                      val diagnostics: Map<String, String>) {
    val number = "T-${5000 + id}"
    var status = "open"
    var rating: Int? = null
    val replies = ArrayList<Reply>()
}

internal class Notice(val id: Long, val accountId: Long, val event: String?, val message: String, val url: String?, val created: Instant) {
    var read = false
}

internal class News(val id: Long, val title: String, val html: String, val forced: Boolean, val published: Instant) {
    val readBy = HashSet<Long>()
}

internal class Tx(val id: Long, val accountId: Long, val type: String, val amount: Long, val balanceAfter: Long,
                  val description: String, val created: Instant = Instant.now())
internal class Gift(val code: String, val credit: Long) { var usedBy: Long? = null }

internal class TgLink(val code: String, val accountId: Long, val created: Instant)
internal class Tutorial(val id: Long, val title: String, val html: String, val video: String?)
internal class TutorialGroup(val id: Long, val name: String, val items: List<Tutorial>)

/** The seeded catalogue and content; everything else starts empty. */
internal object Seed {
    val categories = listOf(Category(1, "اقتصادی"), Category(2, "نامحدود"), Category(3, "حجمی"))
    val products = listOf(
        Product(1, "یک‌ماهه ۳۰ گیگ", "مناسب استفادهٔ روزمره", 1, 30, 30 * GB, 2, price = 150_000, listPrice = 180_000, maxQty = 5),
        Product(2, "یک‌ماهه ۶۰ گیگ", "پرفروش‌ترین سرویس", 1, 30, 60 * GB, 2, featured = true, price = 240_000, maxQty = 5),
        Product(3, "سه‌ماهه ۲۰۰ گیگ", "سه ماه با تخفیف", 1, 90, 200 * GB, 3, price = 650_000, listPrice = 720_000, maxQty = 3),
        Product(4, "یک‌ماهه نامحدود", "بدون محدودیت حجم", 2, 30, 0, 1, price = 390_000, maxQty = 2),
        Product(5, "حجمی ۱۰۰ گیگ", "بدون محدودیت زمان", 3, 0, 100 * GB, 2, price = 420_000),
        Product(6, "دوماهه ۸۰ گیگ (شروع از اولین اتصال)", "زمان از اولین اتصال شمرده می‌شود", 3, 60, 80 * GB, 2,
            firstUse = true, price = 330_000, maxQty = 5),
    )
    val trial = Product(100, "سرویس تست یک‌روزه", "یک روز، یک گیگابایت", null, 1, 1 * GB, 1, price = 0)
    val discounts = listOf(Discount("OFF10", 10), Discount("HALF", 50, setOf(1L, 2L)), Discount("FREE", 100, setOf(1L)))
    val packages = listOf(Triple(1L, "۱۰۰ هزار تومان", 100_000L to 100_000L), Triple(2L, "۵۰۰ هزار تومان + ۵٪ هدیه", 500_000L to 525_000L),
        Triple(3L, "یک میلیون تومان + ۱۰٪ هدیه", 1_000_000L to 1_100_000L))
    fun gifts() = listOf(Gift("GIFT50", 50_000), Gift("GIFT200", 200_000), Gift("WELCOME", 20_000))
    val departments = listOf(1L to "پشتیبانی فنی", 2L to "مالی و پرداخت", 3L to "فروش و نمایندگی")
    val issues = listOf("no_connect" to "وصل نمی‌شود", "slow" to "سرعت کم است", "payment" to "مشکل پرداخت", "other" to "سایر")
    val faqs = listOf(
        "چرا وصل نمی‌شوم؟" to "اول اینترنت گوشی را بررسی کنید، بعد سرور دیگری را امتحان کنید یا لینک اشتراک را به‌روز کنید.",
        "حجم باقی‌مانده را کجا ببینم؟" to "در صفحهٔ سرویس، مصرف روزانه و حجم باقی‌مانده نمایش داده می‌شود.",
        "چطور سرویس را تمدید کنم؟" to "از صفحهٔ سرویس گزینهٔ تمدید را بزنید؛ مدت تازه به مدت فعلی اضافه می‌شود.",
    )
    val tutorials = listOf(
        TutorialGroup(1, "اندروید", listOf(
            Tutorial(1, "اتصال با برنامه", "<p>سرویس را انتخاب کنید و دکمهٔ اتصال را بزنید.</p>", null),
            Tutorial(2, "انتخاب خودکار سرور", "<p>برنامه سریع‌ترین سرور را خودش پیدا می‌کند.</p>", null))),
        TutorialGroup(2, "آیفون", listOf(
            Tutorial(3, "افزودن لینک اشتراک", "<p>لینک اشتراک را کپی و در برنامهٔ سازگار وارد کنید.</p>", null))),
        TutorialGroup(3, "ویندوز و مک", listOf(
            Tutorial(4, "راه‌اندازی روی کامپیوتر", "<p>لینک اشتراک را در برنامهٔ دسکتاپ وارد کنید.</p>", null))),
    )

    fun news(start: Instant) = listOf(
        News(1, "به‌روزرسانی سرورها", "<p>سرورهای جدید اضافه شدند.</p>", false, start.minusSeconds(5 * 86400)),
        News(2, "تخفیف ویژه", "<p>با کد <b>OFF10</b> ده درصد تخفیف بگیرید.</p>", false, start.minusSeconds(2 * 86400)),
        News(3, "اطلاعیهٔ مهم", "<p>برای اتصال پایدار برنامه را به‌روز نگه دارید.</p>", true, start.minusSeconds(3600)),
    )
}
