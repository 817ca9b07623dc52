/*
 * Holds an offered update's version, size, checksum, URL list and forced flag.
 */
package com.quabevex.app.ui

data class UpdateOffer(
    val version: String, val code: Int, val changelog: String?,
    val size: Long, val sha256: String?, val urls: List<String>, val forced: Boolean,
)
