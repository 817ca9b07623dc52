/*
 * Suspends while the session toggles the favorite entry, keyed by the server's name.
 */
package com.quabevex.app.ui

import com.quabevex.app.vpn.Server

suspend fun toggleServerFavorite(vm: AppViewModel, server: Server) {
    vm.session.toggleFavorite(server.name)
}
