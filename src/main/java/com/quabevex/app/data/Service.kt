/*
 * Models one service record decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase fields. Defaults let records with absent keys still decode, and two getters derive
 * display text from the nullable names.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Service(
    val id: Long,
    val username: String? = null,
    val label: String? = null,
    val product: Product? = null,
    val status: String = "",
    val locked: Boolean = false,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    @SerialName("waiting_first_use") val waitingFirstUse: Boolean = false,
    val traffic: Traffic = Traffic(),
    @SerialName("subscription_url") val subscriptionUrl: String? = null,
    @SerialName("auto_renew") val autoRenew: Boolean = false,
    val trial: Boolean = false
) {
    /**
     * Tries label, then product name, then username, then a fixed string, so the result is never
     * null.
     */
    val title: String get() = label ?: product?.name ?: username ?: "سرویس"

    /**
     * Skips the product name at first: if both label and username are null, it falls through to
     * title, giving the product name or the fixed string.
     */
    val chipLabel: String get() = label ?: username ?: title

    @Serializable
    data class Product(
        val id: Long,
        val name: String
    )

    @Serializable
    data class Traffic(
        @SerialName("limit_bytes") val limitBytes: Long = 0,
        @SerialName("used_bytes") val usedBytes: Long = 0,
        @SerialName("remaining_bytes") val remainingBytes: Long? = null
    )
}
