/*
 * Models a bootstrap payload for kotlinx.serialization, with a version, timestamps and nested
 * brand, API, support, maintenance and app-update sections. Every property has a default, so a
 * missing key decodes to that default instead of failing.
 */
package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Bootstrap(
    val v: Int = 1,
    @SerialName("issued_at")  val issuedAt: Long = 0,
    @SerialName("valid_until")val validUntil: Long = 0,
    val brand: Brand = Brand(),
    val api: ApiInfo = ApiInfo(),
    val support: Support = Support(),
    val maintenance: Maintenance = Maintenance(),
    val app: AppInfo = AppInfo(),
) {

    /**
     * An absent rollout_percent decodes as 100, and absent latest_code and min_code decode as 0.
     */
    @Serializable
    data class AppInfo(
        @SerialName("latest_version") val latestVersion: String? = null,
        @SerialName("latest_code")    val latestCode: Int = 0,
        @SerialName("min_code")       val minCode: Int = 0,
        @SerialName("download_urls")  val downloadUrls: List<String> = emptyList(),
        val size: Long = 0,
        val sha256: String? = null,
        val changelog: String? = null,
        @SerialName("rollout_percent") val rolloutPercent: Int = 100,
    )

    @Serializable
    data class Brand(
        val name: String = "",
        val latin: String = "",
        val logo: String? = null,
    )

    /**
     * An absent base_urls decodes as an empty list, so readers must cope with having no hosts.
     */
    @Serializable
    data class ApiInfo(
        @SerialName("base_urls") val baseUrls: List<String> = emptyList(),
    )

    @Serializable
    data class Support(
        val telegram: String? = null,
    )

    /**
     * Without an "on" key, maintenance decodes as off.
     */
    @Serializable
    data class Maintenance(
        val on: Boolean = false,
        val message: String? = null,
    )
}
