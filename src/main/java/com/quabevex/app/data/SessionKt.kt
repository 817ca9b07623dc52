@file:JvmName("SessionKt")

package com.quabevex.app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Local preferences store for connection settings and favorites, run on the IO dispatcher.
internal val Context.store: DataStore<Preferences> by preferencesDataStore(
    name = "session",
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
)
