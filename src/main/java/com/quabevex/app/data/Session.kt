/*
 * Stores the app's session and user preferences in a Preferences DataStore reached through
 * context.store. Reactive values are exposed as Flows mapped from the store's data, so collectors
 * see every later edit, while the suspend getters read one snapshot with first(). Every write goes
 * through edit, which applies its changes as one transaction. signOut clears only the
 * account-bound entries and keeps theme, connection options, the lock, favorites, bootstrap data
 * and the install id.
 */
package com.quabevex.app.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import java.security.MessageDigest
import java.util.UUID

class Session(private val context: Context) {

    internal val tokenKey = stringPreferencesKey("token")
    private val bootstrapKey = stringPreferencesKey("bootstrap")
    internal val themeKey = stringPreferencesKey("theme")
    internal val bypassKey = stringSetPreferencesKey("bypass_apps")
    private val lastServerKey = stringPreferencesKey("last_server")
    private val serversKey = stringPreferencesKey("servers_cache")
    internal val servicesKey = stringPreferencesKey("services_cache")
    internal val autoKey = booleanPreferencesKey("auto_server")
    internal val pinKey = stringPreferencesKey("lock_pin")             // hashed, never plain
    internal val biometricKey = booleanPreferencesKey("lock_biometric")
    internal val installKey = stringPreferencesKey("install_id")
    private val noticeKey = stringPreferencesKey("last_notice_at")
    internal val iranDirectKey = booleanPreferencesKey("iran_direct")
    internal val blockAdsKey = booleanPreferencesKey("block_ads")
    internal val secureDnsKey = booleanPreferencesKey("secure_dns")
    internal val ipv6Key = booleanPreferencesKey("ipv6")
    internal val onlyModeKey = booleanPreferencesKey("only_apps_mode")
    internal val onlyAppsKey = stringSetPreferencesKey("only_apps")
    internal val bootKey = booleanPreferencesKey("connect_on_boot")
    internal val killKey = booleanPreferencesKey("kill_switch")
    internal val shareKey = booleanPreferencesKey("share_lan")
    internal val siteTroubleKey = stringPreferencesKey("site_trouble")

    /**
     * Emits null while no token is stored, and again after signOut removes it.
     */
    val token: Flow<String?> = context.store.data.map { it[tokenKey] }
    val theme: Flow<String?> = context.store.data.map { it[themeKey] }
    val bypassApps: Flow<Set<String>> = context.store.data.map { it[bypassKey] ?: emptySet() }
    val autoServer: Flow<Boolean> = context.store.data.map { it[autoKey] ?: false }
    /**
     * The lock counts as on whenever any value is stored under pinKey, so only removing that key
     * turns it off.
     */
    val lockOn: Flow<Boolean> = context.store.data.map { it[pinKey] != null }
    val biometric: Flow<Boolean> = context.store.data.map { it[biometricKey] ?: false }
    /**
     * Missing keys fall back to defaults: secureDns and ipv6 default to true, every other switch
     * to false and both app sets to empty. bypassApps reads the same key as the bypassApps flow
     * above.
     */
    val options: Flow<ConnectOptions> = context.store.data.map { p ->
        ConnectOptions(
            iranDirect = p[iranDirectKey] ?: false,
            blockAds = p[blockAdsKey] ?: false,
            secureDns = (p[secureDnsKey] ?: true),
            ipv6 = p[ipv6Key] ?: true,
            onlyApps = p[onlyAppsKey] ?: emptySet(),
            bypassApps = p[bypassKey] ?: emptySet(),
            onlyMode = p[onlyModeKey] ?: false,
            connectOnBoot = p[bootKey] ?: false,
            killSwitch = p[killKey] ?: false,
            shareLan = p[shareKey] ?: false,
        )
    }
    /**
     * The map lambda reads favoritesKey only when the flow is collected, after construction has
     * finished, so the key's declaration further down the class is already set by then.
     */
    val favorites: Flow<Set<String>> = context.store.data.map { it[favoritesKey] ?: emptySet() }

    /**
     * Returns the current token once instead of observing changes.
     */
    suspend fun token(): String? = token.first()

    suspend fun setToken(value: String?) = context.store.edit { it.setToken(this, value) }
    suspend fun setTheme(value: String) = context.store.edit { it[themeKey] = value }
    suspend fun setLastServer(domain: String) = context.store.edit { it[lastServerKey] = domain }

    /**
     * Only session data and server-side caches are dropped here, so the next login starts without
     * a stale last server, server or service lists, notice time or site trouble value.
     */
    suspend fun signOut() = context.store.edit {
        it.remove(tokenKey)
        it.remove(lastServerKey)
        it.remove(serversKey)
        it.remove(servicesKey)
        it.remove(noticeKey)
        it.remove(siteTroubleKey)
    }

    /**
     * Returns null when never set or after signOut.
     */
    suspend fun siteTrouble(): String? = context.store.data.first()[siteTroubleKey]
    suspend fun setSiteTrouble(ids: String?) = context.store.edit { it.setSiteTrouble(this, ids) }

    suspend fun bootstrapRaw(): String? = context.store.data.first()[bootstrapKey]
    suspend fun setBootstrapRaw(json: String) = context.store.edit { it[bootstrapKey] = json }

    suspend fun lastServer(): String? = context.store.data.first()[lastServerKey]

    suspend fun serversCache(): String? = context.store.data.first()[serversKey]
    suspend fun setServersCache(json: String) = context.store.edit { it[serversKey] = json }

    suspend fun servicesCache(): String? = context.store.data.first()[servicesKey]
    suspend fun setServicesCache(json: String) = context.store.edit { it[servicesKey] = json }

    suspend fun setBypassApps(packages: Set<String>) = context.store.edit { it[bypassKey] = packages }

    suspend fun setAutoServer(on: Boolean) = context.store.edit { it[autoKey] = on }

    suspend fun setIranDirect(on: Boolean) = context.store.edit { it[iranDirectKey] = on }
    suspend fun setBlockAds(on: Boolean) = context.store.edit { it[blockAdsKey] = on }
    suspend fun setSecureDns(on: Boolean) = context.store.edit { it[secureDnsKey] = on }
    suspend fun setIpv6(on: Boolean) = context.store.edit { it[ipv6Key] = on }
    suspend fun setOnlyApps(packages: Set<String>) = context.store.edit { it[onlyAppsKey] = packages }
    suspend fun setOnlyMode(on: Boolean) = context.store.edit { it[onlyModeKey] = on }
    internal val favoritesKey = stringSetPreferencesKey("favorite_servers")

    suspend fun setConnectOnBoot(on: Boolean) = context.store.edit { it[bootKey] = on }
    suspend fun setKillSwitch(on: Boolean) = context.store.edit { it[killKey] = on }
    suspend fun setShareLan(on: Boolean) = context.store.edit { it[shareKey] = on }

    /**
     * The read and the write run inside one edit, so the toggle is atomic: with {a}, toggling a
     * gives {} and toggling b gives {a, b}.
     */
    suspend fun toggleFavorite(domain: String) = context.store.edit {
        val cur = it[favoritesKey] ?: emptySet()
        it[favoritesKey] = if (domain in cur) cur - domain else cur + domain
    }

    // ── App lock ──────────────────────────────────────────────────────
    internal fun hash(pin: String): String {
        // Hashes a fixed prefix joined to the PIN with SHA-256, so the same PIN always yields the
        // same digest for comparison.
        val d = MessageDigest.getInstance("SHA-256").digest("radar-lock:$pin".toByteArray())
        // Each of the 32 digest bytes becomes two lowercase hex digits, giving a 64-character
        // string.
        return d.joinToString("") { "%02x".format(it) }
    }

    suspend fun setPin(pin: String?) = context.store.edit { it.setPin(this, pin) }

    /**
     * If no PIN is stored, null never equals a hash, so this returns false.
     */
    suspend fun checkPin(entered: String): Boolean =
        context.store.data.first()[pinKey] == hash(entered)

    suspend fun setBiometric(on: Boolean) = context.store.edit { it[biometricKey] = on }

    // ── Stable install id ─────────────────────────────────────────────
    suspend fun installId(): String {
        // Reuses the stored id, so every call after the first returns the same value.
        val existing = context.store.data.first()[installKey]
        if (existing != null) return existing
        // On the first call a random UUID is created and persisted before being returned.
        val id = UUID.randomUUID().toString()
        context.store.edit { it[installKey] = id }
        return id
    }

    // ── Last notice ───────────────────────────────────────────────────
    suspend fun lastNoticeAt(): String? = context.store.data.first()[noticeKey]
    /**
     * signOut removes this value, so lastNoticeAt returns null afterwards.
     */
    suspend fun setLastNoticeAt(value: String) = context.store.edit { it[noticeKey] = value }
}
