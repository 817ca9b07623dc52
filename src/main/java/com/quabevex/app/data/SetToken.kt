/*
 * Stores the token, or on null removes both the token and the session.servicesKey entry together.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setToken(session: Session, value: String?) {
        if (value == null) { remove(session.tokenKey); remove(session.servicesKey) } else this[session.tokenKey] = value
    }
