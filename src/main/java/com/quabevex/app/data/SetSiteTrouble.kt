/*
 * Stores the value under session.siteTroubleKey, or removes that key when the value is null.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setSiteTrouble(session: Session, value: String?) {
        if (value == null) remove(session.siteTroubleKey) else this[session.siteTroubleKey] = value
    }
