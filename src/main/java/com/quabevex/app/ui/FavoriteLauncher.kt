/*
 * Turns a click callback into a coroutine, launched on the given scope, that toggles the server's
 * favorite flag through the view model.
 */
package com.quabevex.app.ui

import com.quabevex.app.vpn.Server
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FavoriteLauncher(
    private val scope: CoroutineScope,
    private val vm: AppViewModel,
    private val server: Server,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            toggleServerFavorite(vm, server)
        }
    }
}
