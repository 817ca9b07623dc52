package com.quabevex.app.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.quabevex.app.vpn.RadarVpnService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/** What the device's own network looks like: used by reports, the trouble log and the API's retries. */
object DeviceInfo {

    private fun caps(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return null
        return cm.activeNetwork?.let(cm::getNetworkCapabilities)
    }

    /** An active network that claims internet access. */
    fun online(context: Context): Boolean =
        caps(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** The system has checked that the active network really reaches the internet. */
    fun validated(context: Context): Boolean =
        caps(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

    /** Whether the probe URL answers with 204, so the internet works beyond the local network. */
    suspend fun answers(): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val conn = URL(RadarVpnService.PROBE_URL).openConnection() as HttpURLConnection
            conn.connectTimeout = 5_000
            conn.readTimeout = 5_000
            conn.instanceFollowRedirects = false
            try { conn.responseCode == 204 } finally { conn.disconnect() }
        }.getOrDefault(false)
    }

    /** The mobile operator's name, when there is one. */
    fun operator(context: Context): String? =
        context.getSystemService(TelephonyManager::class.java)?.networkOperatorName?.takeIf { it.isNotBlank() }

    /** The kind of the active network: wifi, cellular, ethernet or vpn. */
    fun network(context: Context): String? {
        val c = caps(context) ?: return null
        return when {
            c.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            c.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            c.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            c.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> null
        }
    }
}
