/*
 * Builds the app's Compose theme and the Persian text helpers its screens use. RadarTheme picks
 * one of two palettes and derives a Material color scheme from a few of its colors. It provides
 * the palette through LocalPalette, forces right-to-left layout, and applies the Vazirmatn
 * typography and a custom ripple. The helpers below keep no state: fa turns Latin digits into
 * Persian ones, asciiDigits reverses this for Persian and Arabic-Indic digits, and bytesFa and
 * dateFa build Persian size and Solar Hijri date labels.
 */
package com.quabevex.app.ui

import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.icu.util.ULocale
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import com.quabevex.app.R
import java.time.OffsetDateTime
import java.util.Date
import java.util.Locale

/**
 * Colors are passed by position, so their order must match Palette's constructor; the final flag
 * is true here and false in LightPalette.
 */
val DarkPalette = Palette(
    Color(0xFF050B16),
    Color(0xFF0B1729),
    Color(0xFF050B16),
    Color(0xFF071224),
    Color(0xFF16294A),
    Color(0xFFEAF2FF),
    Color(0xFF9AB0C8),
    Color(0xFF5B7290),
    Color(0xFF2EF2A0),
    Color(0xFF03140D),
    Color(0xFF2EF2A0),
    Color(0xFF38BDF8),
    Color(0xFFFBBF24),
    Color(0xFFFB7185),
    true,
)

val LightPalette = Palette(
    Color(0xFFF3F7FB),
    Color(0xFFFFFFFF),
    Color(0xFFF3F7FB),
    Color(0xFFFFFFFF),
    Color(0xFFDCE5EF),
    Color(0xFF0A1A2F),
    Color(0xFF4A5D74),
    Color(0xFF8A9BB0),
    Color(0xFF047857),
    Color(0xFFFFFFFF),
    Color(0xFF047857),
    Color(0xFF0369A1),
    Color(0xFFA04A06),
    Color(0xFFBE123C),
    false,
)

/**
 * Static local defaulting to DarkPalette, so reads outside RadarTheme get dark colors, and
 * providing a new value recomposes everything below.
 */
val LocalPalette = staticCompositionLocalOf { DarkPalette }

val Vazirmatn = FontFamily(
    Font(R.font.vazirmatn_regular, FontWeight.Normal),
    Font(R.font.vazirmatn_bold, FontWeight.Bold),
    Font(R.font.vazirmatn_extrabold, FontWeight.ExtraBold),
)

private fun vazirStyle(s: TextStyle) = s.copy(fontFamily = Vazirmatn)

// Material's default text styles with the Vazirmatn family
private val VazirTypography = Typography().let { base ->
    Typography(
        displayLarge   = vazirStyle(base.displayLarge), displayMedium  = vazirStyle(base.displayMedium),
        displaySmall   = vazirStyle(base.displaySmall), headlineLarge  = vazirStyle(base.headlineLarge),
        headlineMedium = vazirStyle(base.headlineMedium), headlineSmall  = vazirStyle(base.headlineSmall),
        titleLarge     = vazirStyle(base.titleLarge), titleMedium    = vazirStyle(base.titleMedium),
        titleSmall     = vazirStyle(base.titleSmall), bodyLarge      = vazirStyle(base.bodyLarge),
        bodyMedium     = vazirStyle(base.bodyMedium), bodySmall      = vazirStyle(base.bodySmall),
        labelLarge     = vazirStyle(base.labelLarge), labelMedium    = vazirStyle(base.labelMedium),
        labelSmall     = vazirStyle(base.labelSmall),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RadarTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    val palette = if (darkTheme) DarkPalette else LightPalette
    // Only seven color roles come from the palette; all other roles keep the defaults of
    // darkColorScheme or lightColorScheme.
    val scheme = if (darkTheme) {
        darkColorScheme(
            primary = palette.brand,
            onPrimary = palette.brandInk,
            background = palette.bg,
            onBackground = palette.ink,
            surface = palette.surface,
            onSurface = palette.ink,
            error = palette.rose,
        )
    } else {
        lightColorScheme(
            primary = palette.brand,
            onPrimary = palette.brandInk,
            background = palette.bg,
            onBackground = palette.ink,
            surface = palette.surface,
            onSurface = palette.ink,
            error = palette.rose,
        )
    }
    // Layout is right-to-left whatever the device locale, so start/end padding and Row order
    // mirror on every screen.
    CompositionLocalProvider(
        LocalPalette provides palette,
        LocalLayoutDirection provides LayoutDirection.Rtl,
    ) {
        MaterialTheme(colorScheme = scheme, typography = VazirTypography) {
            // Provided inside MaterialTheme so content sees this ripple; the four alphas are
            // dragged, focused, hovered and pressed.
            CompositionLocalProvider(
                // ripple ملایم‌تر از مقدار پیش‌فرض
                LocalRippleConfiguration provides RippleConfiguration(
                    rippleAlpha = RippleAlpha(0.16f, 0.30f, 0.08f, 0.10f)
                ),
                content = content,
            )
        }
    }
}

/* ===================== تبدیل‌های فارسی ===================== */

/** ارقام لاتین را به ارقام فارسی تبدیل می‌کند */
fun String.fa(): String = buildString {
    for (ch in this@fa) {
        val c = ch.code
        // Adding 1728 moves '0'..'9' (48..57) onto U+06F0..U+06F9, e.g. '7' (55) becomes 1783, the
        // Persian seven; other characters pass through unchanged.
        append(if (c in 48..57) (c + 1728).toChar() else ch)
    }
}

/** همان fa() برای عدد یا هر مقدار دیگر، مثل fa(12) */
fun fa(x: Any?): String = x.toString().fa()

/** همان fa() روی عدد، مثل days.fa() */
fun Number.fa(): String = toString().fa()

/** ارقام فارسی و عربی را به ارقام لاتین برمی‌گرداند */
fun String.asciiDigits(): String = buildString {
    for (ch in this@asciiDigits) {
        // Persian digits sit 1728 above ASCII and Arabic-Indic digits 1584 above, e.g. U+0663
        // (1635) minus 1584 gives 51, which is '3'.
        val c = ch.code
        append(when (c) {
            in 0x06F0..0x06F9 -> (c - 1728).toChar()
            in 0x0660..0x0669 -> (c - 1584).toChar()
            else -> ch
        })
    }
}

/**
 * Uses binary units: 1610612736 bytes gives gb 1.5, shown as 1٫5 with U+066B as separator and
 * Persian digits; whole values drop ".0".
 */
fun bytesFa(b: Long): String {
    val mb = b / 1024.0 / 1024.0
    val gb = mb / 1024
    // Locale.US ensures a '.' decimal point for removeSuffix and replace; a value of 1023.9 MB
    // stays in megabytes and is rounded to 1024.
    return if (gb >= 1) "%.1f".format(Locale.US, gb).removeSuffix(".0").replace('.', '\u066b').fa() + " گیگ"
    else "%.0f".format(Locale.US, mb).fa() + " مگ"
}

/** Extension form of bytesFa(b), e.g. size.bytesFa() */
@JvmName("longBytesFa")
fun Long.bytesFa(): String = bytesFa(this)

/** تاریخ شمسی از رشته‌ی ISO-8601 */
fun dateFa(iso: String?, withTime: Boolean = false): String = iso?.takeIf { it.isNotBlank() }?.let { value ->
    runCatching {
        // Only strings that include an offset parse. Any parse or format failure falls back to the
        // first ten characters with Persian digits, and null or blank input gives "".
        val inst = OffsetDateTime.parse(value).toInstant()
        val fmtStr = if (withTime) "yyyy/MM/dd HH:mm" else "yyyy/MM/dd"
        // ICU formats in the Persian calendar on Tehran time, so the day shown can differ from the
        // UTC day; fa() converts any Latin digits that remain.
        SimpleDateFormat(fmtStr, ULocale("fa_IR@calendar=persian")).apply { timeZone = TimeZone.getTimeZone("Asia/Tehran") }.format(Date(inst.toEpochMilli())).fa()
    }.getOrElse { value.take(10).fa() }
} ?: ""

/** داخل متن فارسی، عدد/بازه/مقدار لاتین را LTR نگه دار */
fun ltr(text: String) = "\u2066$text\u2069"
