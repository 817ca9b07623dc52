package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One signed-in device of the account (`/devices`). */
@Serializable
data class Device(
    val id: Long,
    val name: String = "",
    val model: String? = null,
    val platform: String? = null,
    @SerialName("app_version") val appVersion: String? = null,
    val current: Boolean = false,
    @SerialName("last_used_at") val lastUsedAt: String? = null,
)
