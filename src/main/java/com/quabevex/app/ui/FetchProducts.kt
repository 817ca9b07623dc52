package com.quabevex.app.ui

/** Loads the product list through the view model's API. */
suspend fun fetchProducts(vm: AppViewModel) = vm.api.products()
