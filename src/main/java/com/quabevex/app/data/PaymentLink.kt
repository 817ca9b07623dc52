/*
 * Serializable payment link; id and url are required keys, and JSON wallet_amount fills
 * walletAmount.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentLink(
    val id: Long,
    val amount: Long = 0,
    @SerialName("wallet_amount") val walletAmount: Long = 0,
    val url: String,
)
