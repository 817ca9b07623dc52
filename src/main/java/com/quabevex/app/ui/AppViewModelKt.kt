/*
 * Converts a Server to and from a JSON object holding its name string and outbound object, so the
 * two functions round-trip.
 */
package com.quabevex.app.ui

import com.quabevex.app.vpn.Server
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

fun serverFromJson(text: String): Server? = runCatching {
    val o = Json.parseToJsonElement(text).jsonObject
    // Any missing key, non-primitive name or non-object outbound throws inside runCatching, so
    // malformed text returns null.
    Server(name = o["name"]!!.jsonPrimitive.content, outbound = o["outbound"] as JsonObject)
}.getOrNull()

fun Server.toJson(): String = buildJsonObject {
    put("name", name)
    put("outbound", outbound)
}.toString()
