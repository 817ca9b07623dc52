/*
 * A serializable record holding a status, order details, a list of services, and an optional
 * wallet balance, message and payment link.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any field missing from the input takes its default here, so status becomes "done" and the
 * nullable fields become null; the JSON key wallet_balance fills walletBalance.
 */
@Serializable
data class Placed(
    val status: String = "done",
    val order: OrderInfo = OrderInfo(),
    val services: List<Service> = emptyList(),
    @SerialName("wallet_balance") val walletBalance: Long? = null,
    val message: String? = null,
    val payment: PaymentLink? = null,
)
