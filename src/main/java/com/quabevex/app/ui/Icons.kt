/*
 * Turns a display name into a round badge that shows a country flag emoji, and also strips flag
 * characters out of names. FlagDot calls flagEmoji, which first returns a regional-indicator pair
 * already in the name. Failing that, it matches the lowercased name against the ordered COUNTRIES
 * terms and builds the flag with emojiOf. When no country matches, or the platform font cannot
 * draw the flag, the badge falls back to a globe icon drawn through Glyph. withoutFlag removes the
 * same regional indicators, so the name can sit as text beside the badge.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Código ISO de cada país e os termos (persa e inglês) que o identificam num nome. */
private val COUNTRIES = listOf(
    "GB" to listOf("انگلیس", "انگلستان", "بریتانیا", "لندن", "uk", "gb", "england",
        "britain", "united kingdom", "london"),
    "DE" to listOf("آلمان", "germany", "de", "frankfurt", "فرانکفورت"),
    "NL" to listOf("هلند", "netherlands", "holland", "nl", "amsterdam", "آمستردام"),
    "FR" to listOf("فرانسه", "france", "fr", "paris", "پاریس"),
    "FI" to listOf("فنلاند", "finland", "fi", "helsinki"),
    "SE" to listOf("سوئد", "sweden", "se"),
    "NO" to listOf("نروژ", "norway", "no"),
    "DK" to listOf("دانمارک", "denmark", "dk"),
    "CH" to listOf("سوئیس", "switzerland", "ch"),
    "IT" to listOf("ایتالیا", "italy", "it"),
    "ES" to listOf("اسپانیا", "spain", "es"),
    "PT" to listOf("پرتغال", "portugal", "pt"),
    "AT" to listOf("اتریش", "austria", "at"),
    "BE" to listOf("بلژیک", "belgium", "be"),
    "IE" to listOf("ایرلند", "ireland", "ie"),
    "LU" to listOf("لوکزامبورگ", "luxembourg", "lu"),
    "PL" to listOf("لهستان", "poland", "pl"),
    "CZ" to listOf("چک", "czech", "cz"),
    "SK" to listOf("اسلواکی", "slovakia", "sk"),
    "HU" to listOf("مجارستان", "hungary", "hu"),
    "RO" to listOf("رومانی", "romania", "ro"),
    "BG" to listOf("بلغارستان", "bulgaria", "bg"),
    "GR" to listOf("یونان", "greece", "gr"),
    "CY" to listOf("قبرس", "cyprus", "cy"),
    "LT" to listOf("لیتوانی", "lithuania", "lt"),
    "LV" to listOf("لتونی", "latvia", "lv"),
    "EE" to listOf("استونی", "estonia", "ee"),
    "UA" to listOf("اوکراین", "ukraine", "ua"),
    "MD" to listOf("مولداوی", "moldova", "md"),
    "RS" to listOf("صربستان", "serbia", "rs"),
    "IS" to listOf("ایسلند", "iceland", "is"),
    "RU" to listOf("روسیه", "russia", "ru", "moscow", "مسکو"),
    "TR" to listOf("ترکیه", "turkey", "türkiye", "turkiye", "tr", "istanbul", "استانبول"),
    "AM" to listOf("ارمنستان", "armenia", "am"),
    "GE" to listOf("گرجستان", "georgia"),
    "AZ" to listOf("آذربایجان", "azerbaijan", "az"),
    "KZ" to listOf("قزاقستان", "kazakhstan", "kz"),
    "AE" to listOf("امارات", "دبی", "dubai", "uae", "ae", "emirates"),
    "QA" to listOf("قطر", "qatar", "qa"),
    "OM" to listOf("عمان", "oman", "om"),
    "SA" to listOf("عربستان", "saudi"),
    "BH" to listOf("بحرین", "bahrain", "bh"),
    "IQ" to listOf("عراق", "iraq", "iq"),
    "IR" to listOf("ایران", "iran", "ir"),
    "IN" to listOf("هند", "india"),
    "SG" to listOf("سنگاپور", "singapore", "sg"),
    "HK" to listOf("هنگ کنگ", "هنگکنگ", "hong kong", "hongkong", "hk"),
    "JP" to listOf("ژاپن", "japan", "jp", "tokyo", "توکیو"),
    "KR" to listOf("کره", "korea", "kr"),
    "CN" to listOf("چین", "china", "cn"),
    "TW" to listOf("تایوان", "taiwan", "tw"),
    "MY" to listOf("مالزی", "malaysia", "my"),
    "TH" to listOf("تایلند", "thailand", "th"),
    "VN" to listOf("ویتنام", "vietnam", "vn"),
    "ID" to listOf("اندونزی", "indonesia"),
    "AU" to listOf("استرالیا", "australia", "au"),
    "US" to listOf("آمریکا", "امریکا", "ایالات متحده", "usa", "us", "united states", "america"),
    "CA" to listOf("کانادا", "canada", "ca"),
    "MX" to listOf("مکزیک", "mexico", "mx"),
    "BR" to listOf("برزیل", "brazil", "br"),
    "AR" to listOf("آرژانتین", "argentina"),
    "ZA" to listOf("آفریقای جنوبی", "south africa", "za"),
    "EG" to listOf("مصر", "egypt", "eg"),
)

// Cada letra regional (ASCII) -> indicador regional (127462 + (c - 'A'))
private fun emojiOf(iso2: String): String {
    // Expects two uppercase ASCII letters, each offset from U+1F1E6, the Unicode regional
    // indicator A. For "DE", 'D' gives 0x1F1E9 and 'E' gives 0x1F1EA, and Character.toChars
    // returns each one as a surrogate pair.
    val a = String(Character.toChars(0x1F1E6 + (iso2[0].code - 'A'.code)))
    val b = String(Character.toChars(0x1F1E6 + (iso2[1].code - 'A'.code)))
    return a + b
}

/**
 * Returns null when neither step finds a country.
 */
private fun flagEmoji(name: String): String? {
    // 1) Par real de indicadores regionais que já vem num nome
    val cps = name.codePoints().toArray()
    // Scans neighbouring code points, and the first pair found wins. A name that is empty or has
    // one code point gives an empty range, so it goes straight to the term lookup.
    for (i in 0 until cps.size - 1) {
        val a = cps[i]; val b = cps[i + 1]
        if (a in 0x1F1E6..0x1F1FF && b in 0x1F1E6..0x1F1FF) {
            // Builds the string from code points, not chars, so the two surrogate pairs stay
            // whole.
            return String(cps, i, 2)
        }
    }
    // 2) Nome do país/cidade (EN/FA). Palavra inteira SÓ pra códigos curtos
    //    ("PL Warsaw"); nomes longos batem por trecho (senão "ca" estaria dentro
    //    de "gercanada" e "de" em "gerede").
    val lower = name.lowercase()
        .replace('\u200c', ' ')
        .replace('ي', 'ی').replace('ك', 'ک')
    // Before this split, zero-width non-joiners become spaces and two Arabic letter variants are
    // mapped to the forms used in the term list. Any run of non-letters, digits included,
    // separates words, so "PL-2 Warsaw" yields {pl, warsaw}.
    val words = lower.split(Regex("[^\\p{L}]+")).filter { it.isNotEmpty() }.toSet()
    // List order decides ties, so the first country with any matching term wins. "Frankfurt-1"
    // contains "frankfurt" and gives DE, and "PL Warsaw" reaches PL through the whole word "pl".
    val hit = COUNTRIES.firstOrNull { (_, terms) ->
        terms.any { t ->
            if (t.length <= 3 && !t.contains(' ')) t in words else lower.contains(t)
        }
    }
    // The ISO code of the matched entry becomes the emoji, for example "PL" gives U+1F1F5 U+1F1F1.
    return hit?.let { emojiOf(it.first) }
}

/** Badge circular: bandeira quando o nome traz um país reconhecível e a fonte a
 *  renderiza; senão um globo neutro. */
@Composable
fun FlagDot(name: String, size: Dp = 34.dp) {
    val palette = LocalPalette.current
    // Emoji só quando a FONTE o renderiza — senão usamos o globo vetorial
    val flag = remember(name) {
        flagEmoji(name)?.takeIf {
            // Paint.hasGlyph asks whether the default typeface can draw the whole sequence. Any
            // exception counts as no glyph, which sends the badge to the globe fallback.
            try { android.graphics.Paint().hasGlyph(it) } catch (_: Throwable) { false }
        }
    }
    // The background colour also switches on whether a flag was found, so the globe and the flag
    // each sit on their own fill.
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(
            if (flag == null) palette.skySoft else palette.inset
        ),
        contentAlignment = Alignment.Center,
    ) {
        // The globe fills 58% of the badge, and the emoji text is sized to 60% with matching line
        // height and no font padding, so it stays centred in the circle.
        if (flag == null) Glyph(Ic.globe, tint = palette.sky, size = size * 0.58f)
        else Text(
            flag,
            fontSize = with(androidx.compose.ui.platform.LocalDensity.current) { (size * 0.6f).toSp() },
            maxLines = 1, softWrap = false, lineHeight = with(androidx.compose.ui.platform.LocalDensity.current) { (size * 0.6f).toSp() },
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
        )
    }
}

/** Single glyph icon. Sized in dp, tinted via Compose. */
@Composable
fun Glyph(
    icon: ImageVector,
    tint: Color,
    size: Dp = 22.dp,
    label: String? = null,
    modifier: Modifier = Modifier,
) {
    // A thin wrapper over Material3 Icon, with the label passed as the accessibility description.
    Icon(
        imageVector = icon,
        contentDescription = label,
        modifier = modifier.size(size),
        tint = tint,
    )
}

/** Nome sem indicadores regionais, espaços repetidos e separadores nas pontas;
 *  o original quando nada sobra. */
fun String.withoutFlag(): String {
    val sb = StringBuilder()
    // Works on code points so each regional indicator, a surrogate pair in UTF-16, is removed as
    // one unit.
    for (cp in codePoints().toArray()) {
        if (cp !in 0x1F1E6..0x1F1FF) sb.appendCodePoint(cp)
    }
    // Collapses whitespace, then trims the listed separators, including the Arabic comma U+060C.
    // For example, "🇩🇪 Germany | " becomes "Germany |", then "Germany ", then "Germany".
    val cleaned = sb.toString().replace(Regex("\\s+"), " ").trim()
        .trim('-', '|', '\u060c', ',', ':').trim()
    // A name made only of flags or separators comes back unchanged instead of empty.
    return if (cleaned.isNotEmpty()) cleaned else this
}

/** Function form of [String.withoutFlag]. */
@JvmName("withoutFlagOf")
fun withoutFlag(s: String): String = s.withoutFlag()
