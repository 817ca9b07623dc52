/*
 * Describes a product decoded by kotlinx.serialization from JSON whose snake_case keys map to
 * camelCase properties, with an optional nested category.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except id and name has a default, so JSON missing those keys still decodes; an
 * absent price or list_price stays null rather than zero.
 */
@Serializable
data class Product(
    val id: Long,
    val name: String,
    val description: String? = null,
    val category: Category? = null,
    @SerialName("duration_days") val durationDays: Int = 0,
    @SerialName("traffic_bytes") val trafficBytes: Long = 0,
    @SerialName("device_limit") val deviceLimit: Int? = null,
    @SerialName("start_on_first_use") val startOnFirstUse: Boolean = false,
    val featured: Boolean = false,
    val price: Long? = null,
    @SerialName("list_price") val listPrice: Long? = null,
    @SerialName("max_quantity") val maxQuantity: Int = 1,
    val current: Boolean = false,
    /** 今天是否已经被抢完 */
    @SerialName("today_full") val todayFull: Boolean = false,
) {
    /**
     * Marked serializable separately so the nested category object can be decoded.
     */
    @Serializable
    data class Category(val id: Long, val name: String)
}
