package com.quabevex.app.ui

import com.quabevex.app.data.Service
import kotlinx.serialization.Serializable

/** Timestamped snapshot of the service list. */
@Serializable
internal class SavedServices(
    val at: Long,
    val services: List<Service>,
)
