/*
 * Serializable category data whose tutorials default to an empty list when the field is absent.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Категория с туториалами. */
@Serializable
data class TutorialCategory(
    val id: Long,
    val name: String,
    val tutorials: List<Tutorial> = emptyList(),
) {
    /**
     * The video_url key maps to videoUrl, which stays null if missing.
     */
    @Serializable
    data class Tutorial(
        val id: Long,
        val title: String,
        val html: String = "",
        @SerialName("video_url") val videoUrl: String? = null,
    )
}
