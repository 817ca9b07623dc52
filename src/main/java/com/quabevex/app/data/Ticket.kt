/*
 * Models a support ticket decoded by kotlinx.serialization, with snake_case JSON keys mapped
 * through SerialName, holding nested replies that each carry file attachments.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field falls back to an empty string, null, false or an empty
 * list when its key is absent.
 */
@Serializable
data class Ticket(
    val id: Long,
    val number: String = "",
    val subject: String = "",
    val status: String = "",
    @SerialName("status_label") val statusLabel: String? = null,
    @SerialName("service_id") val serviceId: Long? = null,
    /** زمان آخرین پاسخ. */
    @SerialName("last_reply_at") val lastReplyAt: String? = null,
    @SerialName("can_rate") val canRate: Boolean = false,
    val rating: Int? = null,
    val replies: List<Reply> = emptyList()
) {
    /**
     * from and body have no defaults, so a reply missing either key makes decoding of the whole
     * ticket fail.
     */
    @Serializable
    data class Reply(
        /** id پاسخ؛ اگر در payload نیامده باشد 0 می‌ماند. */
        val id: Long = 0,
        val from: String,
        val body: String,
        val at: String? = null,
        /** پیوست‌های پاسخ. */
        val attachments: List<File> = emptyList()
    )

    /**
     * id and name are required, while size reads as 0 when absent.
     */
    @Serializable
    data class File(
        val id: Long,
        val name: String,
        val mime: String? = null,
        val size: Long = 0
    )
}
