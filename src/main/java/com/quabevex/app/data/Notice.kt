/*
 * Models one notice that kotlinx.serialization reads from and writes to JSON.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; event, url and createdAt default to null, and createdAt maps to the
 * created_at key.
 */
@Serializable
data class Notice(
    val id: String,
    val event: String? = null,
    val message: String = "",
    val url: String? = null,
    val read: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
)
