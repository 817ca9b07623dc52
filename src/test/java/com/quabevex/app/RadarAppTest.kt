/*
 * Checks that the application Robolectric builds from the manifest creates its two notification
 * channels, one with low and one with default importance, and that it sets up a session and the
 * API's trouble callback.
 */
package com.quabevex.app

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RadarAppTest {
    @Test
    fun startsFromTheManifest() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The manifest names RadarApp, so Robolectric built and created the real one.
        app as RadarApp
        val nm = app.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel(RadarApp.CHANNEL_CONNECTION).importance)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel(RadarApp.CHANNEL_NOTICES).importance)
        assertNotNull(app.session)
        // A non-null onTrouble shows the callback is wired while the application is created,
        // before any screen opens.
        assertNotNull(app.api.onTrouble)
    }
}
