/*
 * Describes a payment response decoded by kotlinx.serialization; absent services, wallet_balance
 * or message decode to an empty list, zero or null.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Состояние платежа.
 *
 *   • payment — запись платежа.
 *   • services — список услуг.
 *   • walletBalance — баланс кошелька.
 */
@Serializable
data class PaymentState(
    val payment: Payment,
    val services: List<Service> = emptyList(),
    @SerialName("wallet_balance") val walletBalance: Long = 0L,
    val message: String? = null,
) {
    /**
     * Decoding fails without id and status; amount and wallet_amount default to zero, order to
     * null.
     */
    @Serializable
    data class Payment(
        val id: Long,
        val status: String,
        val amount: Long = 0,
        @SerialName("wallet_amount") val walletAmount: Long = 0,
        val order: OrderInfo? = null,
    )
}
