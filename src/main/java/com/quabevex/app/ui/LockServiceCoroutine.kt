/*
 * Locks the given service on the server by its id, passing true.
 */
package com.quabevex.app.ui

import com.quabevex.app.data.Service

suspend fun lockService(vm: AppViewModel, service: Service) = vm.api.lock(service.id, true)
