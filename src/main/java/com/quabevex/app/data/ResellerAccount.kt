package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An account belonging to a reseller. */
@Serializable
data class ResellerAccount(
    val id: Long,
    val username: String? = null,
    val label: String? = null,
    val product: Service.Product? = null,
    val status: String = "",
    @SerialName("days_left") val daysLeft: Int? = null,
    val traffic: Service.Traffic = Service.Traffic(),
    @SerialName("subscription_url") val subscriptionUrl: String? = null,
    val kind: String = "active",
)
