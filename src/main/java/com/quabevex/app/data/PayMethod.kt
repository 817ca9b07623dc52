/*
 * Serializable payment option; only id and name must be present when decoding.
 */
package com.quabevex.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PayMethod(
    val id: String,
    val name: String,
    val hint: String? = null,
    val enabled: Boolean = true,
    val balance: Long? = null,
)
