/*
 * Revokes the service, refreshes the view model, and returns the revoked Service.
 */
package com.quabevex.app.ui

import com.quabevex.app.data.Service

suspend fun revokeService(vm: AppViewModel, service: Service): Service { val revoked = vm.api.revoke(service.id); vm.refresh(); return revoked }
