package com.quabevex.app.vpn

import kotlinx.serialization.json.JsonObject

/** One server of a subscription: its display name and its Xray outbound. */
data class Server(val name: String, val outbound: JsonObject)
