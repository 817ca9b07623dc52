package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** All fields are optional on the wire and fall back to empty or null defaults. */
@Serializable
data class Usage(
    val days: List<Day> = emptyList(),
    @SerialName("total_bytes") val totalBytes: Long = 0,
    @SerialName("average_bytes") val averageBytes: Long = 0,
    @SerialName("remaining_bytes") val remainingBytes: Long? = null,
    @SerialName("days_until_empty") val daysUntilEmpty: Int? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
) {
    /**
     * Unlike the outer fields, day and bytes have no defaults, so decoding fails when either is
     * absent.
     */
    @Serializable
    data class Day(val day: String, val bytes: Long)
}
