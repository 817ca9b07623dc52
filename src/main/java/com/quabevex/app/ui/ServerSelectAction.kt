/*
 * Click action that records the given server as the view model's choice and then pops the
 * navigation back stack.
 */
package com.quabevex.app.ui

import androidx.navigation.NavController
import com.quabevex.app.vpn.Server

class ServerSelectAction(
    private val vm: AppViewModel,
    private val server: Server,
    private val nav: NavController,
) : Function0<Unit> {
    override fun invoke() {
        vm.choose(server)
        nav.popBackStack()
    }
}
