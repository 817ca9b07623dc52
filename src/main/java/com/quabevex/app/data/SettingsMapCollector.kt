package com.quabevex.app.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Turns each stored snapshot into a plain name → value map for [SettingsMapFlow]. */
class SettingsMapCollector(
    private val downstream: FlowCollector<Map<String, String>>,
    @Suppress("unused") private val session: Session,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value.asMap().entries.associate { (key, v) -> key.name to v.toString() })
    }
}
