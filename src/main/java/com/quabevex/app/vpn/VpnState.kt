package com.quabevex.app.vpn

/**
 * Status do túnel: desligado, conectando, conectado ou com falha.
 */
sealed interface VpnState {
    data object Off : VpnState

    /**
     * `answering` indica se o túnel conectado está respondendo; por padrão `true`.
     */
    data class On(val server: String, val since: Long, val answering: Boolean = true) : VpnState

    /**
     * Unlike On, this has no start time.
     */
    data class Connecting(val server: String) : VpnState

    /**
     * Only message is required; otherwise kind is OTHER, blocking is false, and server and title
     * stay null.
     */
    data class Failed(
        val message: String,
        val kind: Failure = Failure.OTHER,
        val server: String? = null,
        val title: String? = null,
        /** Indica uma falha bloqueante. */
        val blocking: Boolean = false,
    ) : VpnState
}
