package com.quabevex.app.ui

/** A named timing in milliseconds, flagged when [active]. */
data class Blip(val name: String, val ms: Long, val active: Boolean)
