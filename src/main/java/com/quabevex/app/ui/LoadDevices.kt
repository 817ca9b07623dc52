/*
 * Suspends while calling devices() on the model's api and returns the result.
 */
package com.quabevex.app.ui

private suspend fun loadDevices(model: AppViewModel) = model.api.devices()
