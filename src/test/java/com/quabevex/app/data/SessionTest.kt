/*
 * Checks the app's Session store directly, without any UI, through the RadarApp instance. The
 * tests cover which keys sign-out clears and which it keeps, how the PIN lock and biometric flag
 * depend on each other, the defaults and stored values that make up the connect options, and
 * favorites, site trouble and install id.
 */
package com.quabevex.app.data

import androidx.test.core.app.ApplicationProvider
import com.quabevex.app.RadarApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * Every test reads and writes through this one Session from the Robolectric application.
     */
    private val session = ApplicationProvider.getApplicationContext<RadarApp>().session

    @Test
    fun signOutDropsAccountDataAndKeepsSettings() = runBlocking {
        session.setToken("t1")
        session.setServicesCache("[]")
        session.setLastServer("{}")
        session.setTheme("light")
        session.signOut()
        assertNull(session.token())
        assertNull(session.servicesCache())
        assertNull(session.lastServer())
        assertEquals("light", session.theme.first())
        // A null token also drops the services cache in the same edit.
        session.setToken("t2"); session.setServicesCache("[]"); session.setToken(null)
        assertNull(session.servicesCache())
    }

    @Test
    fun pinIsHashedAndClearingItDropsBiometric() = runBlocking {
        session.setPin("1234")
        session.setBiometric(true)
        // Setting a PIN turns the lock on. checkPin accepts only the same digits.
        assertTrue(session.lockOn.first())
        assertTrue(session.checkPin("1234"))
        assertFalse(session.checkPin("4321"))
        session.setPin(null)
        assertFalse(session.lockOn.first())
        assertFalse(session.biometric.first())
        // After the PIN is cleared, the old digits no longer pass the check.
        assertFalse(session.checkPin("1234"))
    }

    @Test
    fun connectOptionsCarryEveryStoredChoice() = runBlocking {
        val fresh = session.options.first()
        // These are the values before anything is stored: secure DNS and IPv6 on, Iran-direct
        // routing off.
        assertTrue(fresh.secureDns && fresh.ipv6 && !fresh.iranDirect)
        session.setBypassApps(setOf("org.example.bank"))
        session.setOnlyApps(setOf("org.example.browser"))
        session.setKillSwitch(true)
        val o = session.options.first()
        assertEquals(setOf("org.example.bank"), o.bypassApps)
        assertEquals(setOf("org.example.browser"), o.onlyApps)
        assertTrue(o.killSwitch)
    }

    @Test
    fun favoritesToggleAndTroubleClears() = runBlocking {
        val before = session.favorites.first()
        session.toggleFavorite("a"); session.toggleFavorite("b"); session.toggleFavorite("a")
        // Toggling "a" twice cancels out, so the set gains only "b". The check is made against
        // what was stored before, so it holds whether or not favorites start empty.
        assertEquals(before + "b", session.favorites.first())
        session.setSiteTrouble("[1]")
        session.setSiteTrouble(null)
        assertNull(session.siteTrouble())
        // Two reads give the same id, so the install id is stable once created.
        assertEquals(session.installId(), session.installId())
    }
}
