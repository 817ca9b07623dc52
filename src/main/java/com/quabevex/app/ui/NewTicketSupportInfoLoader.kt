package com.quabevex.app.ui

/** Loads the support info (departments, FAQ) for the new-ticket screen. */
internal class NewTicketSupportInfoLoader(private val vm: AppViewModel) { suspend fun load() = vm.api.supportInfo() }
