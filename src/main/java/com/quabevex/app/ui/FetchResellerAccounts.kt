/*
 * Passes the filter and query unchanged to the view model's reseller accounts API call.
 */
package com.quabevex.app.ui

suspend fun fetchResellerAccounts(vm: AppViewModel, filter: String?, query: String) =
    vm.api.resellerAccounts(filter, query)
