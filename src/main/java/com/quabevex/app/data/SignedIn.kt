package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sign-in result; [SerialName] maps the snake_case wire names.
 */
@Serializable
data class SignedIn(
    val token: String,
    @SerialName("new_account")
    val newAccount: Boolean = false,
    @SerialName("trial_started")
    val trialStarted: Boolean = false,
    val account: Account,
)
