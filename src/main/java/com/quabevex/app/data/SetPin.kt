/*
 * Stores the session's hash of a PIN, or, given null, removes both the PIN and the biometric
 * setting in one edit.
 */
package com.quabevex.app.data

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setPin(session: Session, pin: String?) {
        if (pin == null) {
            remove(session.pinKey)
            remove(session.biometricKey)
        } else {
            this[session.pinKey] = session.hash(pin)
        }
    }
