/*
 * Describes a wallet decoded with kotlinx.serialization, holding balance, top-up limits, packages
 * and transaction history, with snake_case JSON keys mapped by SerialName.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key takes its default, so a payload without min_top_up decodes as 10_000.
 */
@Serializable
data class Wallet(
    val balance: Long = 0,
    @SerialName("can_top_up")
    val canTopUp: Boolean = false,
    @SerialName("min_top_up")
    val minTopUp: Long = 10_000,
    @SerialName("max_top_up")
    val maxTopUp: Long = 50_000_000,
    val packages: List<Package> = emptyList(),
    val transactions: List<Transaction> = emptyList(),
) {
    @Serializable
    data class Package(val id: Long, val name: String, val price: Long, val credit: Long)

    /**
     * Only id, type and amount are required; the other fields may be absent or null.
     */
    @Serializable
    data class Transaction(
        val id: Long,
        val type: String,
        val amount: Long,
        @SerialName("balance_after")
        val balanceAfter: Long? = null,
        val description: String? = null,
        @SerialName("created_at")
        val createdAt: String? = null,
    )
}
