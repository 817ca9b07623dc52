package com.quabevex.app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import java.util.Locale

/* ===================== مبلغ‌ها ===================== */

/** مبلغ با جداکننده‌ی هزارگان و ارقام فارسی، مثل ۱۲۵٬۰۰۰ */
fun amountFa(amount: Long): String =
    // Locale.US gives Latin digits and ',' groups; ',' then becomes the Arabic thousands separator.
    "%,d".format(Locale.US, amount).replace(',', '\u066c').fa()

/** قیمت با واحد، مثل «۱۲۵٬۰۰۰ تومان» */
fun toman(amount: Long): String = amountFa(amount) + " تومان"

/** Extension form of toman(amount), e.g. price.toman() */
@JvmName("longToman")
fun Long.toman(): String = toman(this)

/* ===================== کارهای سیستمی ===================== */

/** Opens the link in whatever app handles it; a link nothing can open is ignored. */
fun openUrl(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // Callers may hold an application context, which needs a new task to start an activity.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
    }
}

/** Extension form of openUrl(context, url), e.g. ctx.openUrl(link) */
@JvmName("contextOpenUrl")
fun Context.openUrl(url: String) = openUrl(this, url)

/** Offers the text to other apps through the system share sheet. */
fun shareText(context: Context, text: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    val chooser = Intent.createChooser(send, null)
    if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(chooser)
}

/** Puts the text on the clipboard; with a toast text, also shows that text briefly. */
fun copy(context: Context, text: String, toast: String? = null) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(toast ?: "text", text))
    if (toast != null) Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
}

/** RoundedCornerShape(dp.dp) for Java callers (Radius.java), which cannot call the Dp overload. */
fun roundedCorners(dp: Int): RoundedCornerShape = RoundedCornerShape(dp.dp)
