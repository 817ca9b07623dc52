/*
 * Draws the card for one list index by passing that service, the view model and the navigator to
 * ServiceCard.
 */
package com.quabevex.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.quabevex.app.data.Service

class ServicesTabCardContent(
    private val items: List<Service>,
    private val vm: AppViewModel,
    private val nav: NavController,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Throws if index falls outside items.
        val svc = items.get(index)
        ServiceCard(svc, vm, nav)
    }
}
