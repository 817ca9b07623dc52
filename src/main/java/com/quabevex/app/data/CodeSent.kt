package com.quabevex.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON fall back to these defaults when decoded.
 * Not a data class: each answer is a new send, so a resent code with the same values still
 * counts as new (the code screen restarts its countdown and SMS consent on it).
 */
@Serializable
class CodeSent(
    @SerialName("new_account")
    val newAccount: Boolean = false,
    @SerialName("code_length")
    val codeLength: Int = 5,
    @SerialName("resend_in")
    val resendIn: Int = 60,
    val message: String? = null,
)
