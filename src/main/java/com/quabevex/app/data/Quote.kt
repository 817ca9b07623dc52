package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A price quote: subtotal, discount and the resulting total, with an optional message.
 */
@Serializable
data class Quote(
    val subtotal: Long = 0,
    val discount: Long = 0,
    val total: Long = 0,
    @SerialName("discount_applied") val discountApplied: Boolean = false,
    val message: String? = null,
)
