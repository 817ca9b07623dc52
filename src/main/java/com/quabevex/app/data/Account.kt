/*
 * Account data decoded by kotlinx.serialization, with snake_case JSON keys mapped through
 * SerialName. Defaults let absent keys decode without failing, and Telegram and StatusNotice are
 * nested inside it.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Account(
    val name: String? = null,
    val mobile: String = "",
    @SerialName("has_password") val hasPassword: Boolean = false,
    val plan: String? = null,
    val reseller: Boolean = false,
    @SerialName("wallet_balance") val walletBalance: Long = 0,
    val features: List<String> = emptyList(),
    val telegram: Telegram = Telegram(),
    @SerialName("unread_notifications") val unreadNotifications: Int = 0,
    @SerialName("unread_forced_news") val unreadForcedNews: Int = 0,
    @SerialName("status_notice") val statusNotice: StatusNotice? = null,
) {
    /** The name to show: the account name, or the mobile number when there is no name. */
    val display: String get() = name?.takeIf { it.isNotEmpty() } ?: mobile

    /**
     * When the telegram key is absent, the account decodes as unlinked with no username.
     */
    @Serializable
    data class Telegram(
        val linked: Boolean = false,
        val username: String? = null,
        val only: Boolean = false,
    )

    /**
     * A status_notice object without text fails to decode, because text has no default; tone falls
     * back to info.
     */
    @Serializable
    data class StatusNotice(
        val text: String,
        val tone: String = "info",
    )
}
