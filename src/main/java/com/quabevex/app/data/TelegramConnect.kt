package com.quabevex.app.data

import kotlinx.serialization.Serializable

/** Настройки подключения к Telegram-боту. */
@Serializable
data class TelegramConnect(
    val app: String = "",
    val web: String = "",
    val code: String = "",
    val bot: String = "",
    val minutes: Int = 10,
)
