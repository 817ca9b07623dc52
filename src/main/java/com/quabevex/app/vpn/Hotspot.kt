package com.quabevex.app.vpn

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/** The phone's own addresses on its hotspot (tethering) interfaces, where LAN sharing listens. */
object Hotspot {
    // Interface names Android gives to Wi-Fi hotspot, USB and Bluetooth tethering.
    private val tethering = Regex("^(ap|swlan|wlan1|softap|rndis|usb|bt-pan|ncm)\\d*.*")

    @Suppress("UNUSED_PARAMETER")
    fun addresses(context: Context): List<String> = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback && tethering.matches(it.name) }
            .flatMap { nic -> nic.inetAddresses.toList() }
            .filterIsInstance<Inet4Address>()
            .filter { it.isSiteLocalAddress }
            .mapNotNull { it.hostAddress }
            .distinct()
    }.getOrDefault(emptyList())
}
