/*
 * Models one news item that kotlinx.serialization reads from and writes to JSON.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and title are required, since every other field has a default; publishedAt maps to the
 * published_at key.
 */
@Serializable
data class News(
    val id: Long,
    val title: String,
    val html: String = "",
    val forced: Boolean = false,
    val read: Boolean = false,
    @SerialName("published_at") val publishedAt: String? = null,
)
