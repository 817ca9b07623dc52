package com.quabevex.app.ui

import com.quabevex.app.vpn.Server

/**
 * Favorites are toggled by server name; the call suspends inside the session.
 */
suspend fun toggleServerFavorite(vm: AppViewModel, server: Server) {
    val session = vm.session
    val name = server.name
    session.toggleFavorite(name)
}
