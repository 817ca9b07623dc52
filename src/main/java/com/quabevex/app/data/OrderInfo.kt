/*
 * Serializable order record whose defaults let absent JSON keys still decode.
 */
package com.quabevex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class OrderInfo(
    val id: Long = 0,
    val number: String? = null,
    val type: String = "",
    val status: String = "",
    val total: Long = 0L,
)
