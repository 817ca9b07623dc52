/*
 * Writes the given id under session.installKey, replacing any earlier value.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setInstallId(session: Session, id: String) {
        this[session.installKey] = id
    }
