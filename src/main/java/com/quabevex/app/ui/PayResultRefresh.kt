/*
 * Runs the view model's refresh as a suspending call.
 */
package com.quabevex.app.ui

suspend fun payResultRefresh(vm: AppViewModel) { vm.refresh() }
