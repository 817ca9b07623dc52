/*
 * Affiliate program data decoded with kotlinx.serialization, where SerialName maps the bot_link
 * and min_payout keys and every field has a default, so missing keys decode as empty or zero.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Партнёрская программа. */
@Serializable
data class Affiliate(
    val link: String = "",
    @SerialName("bot_link") val botLink: String? = null,
    val percent: Double = 0.0,
    @SerialName("min_payout") val minPayout: Long = 0,
    val summary: Summary = Summary(),
    val referrals: Int = 0,
    val clicks: Int = 0,
) {
    /**
     * Nested totals by status; the parent defaults it to a Summary with all five amounts zero when
     * the key is absent.
     */
    @Serializable
    data class Summary(
        val earned: Long = 0,
        val available: Long = 0,
        val pending: Long = 0,
        val paid: Long = 0,
        val requested: Long = 0,
    )
}
