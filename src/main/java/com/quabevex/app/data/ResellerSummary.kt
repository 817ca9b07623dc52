/*
 * Models a reseller summary decoded from JSON with kotlinx.serialization; any absent key takes its
 * default, such as soonDays 3 or bulkMax 1.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResellerSummary(
    @SerialName("wallet_balance") val walletBalance: Long = 0L,
    val counts: Counts = Counts(),
    @SerialName("soon_days") val soonDays: Int = 3,
    @SerialName("bulk_max") val bulkMax: Int = 1,
) {
    /**
     * Nested counts object; any missing count decodes as zero.
     */
    @Serializable
    data class Counts(
        val active: Int = 0,
        val soon: Int = 0,
        val off: Int = 0,
    )
}
