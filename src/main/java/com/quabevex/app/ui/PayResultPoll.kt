/*
 * Fetches the payment with the given id through the view model's API.
 */
package com.quabevex.app.ui

suspend fun payResultPoll(vm: AppViewModel, id: Long) = vm.api.payment(id)
