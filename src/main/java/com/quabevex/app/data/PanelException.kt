/*
 * Exception carrying a numeric status and optional code beside its message.
 */
package com.quabevex.app.data

class PanelException(message: String, val status: Int, val code: String? = null) : Exception(message)
