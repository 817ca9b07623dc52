/*
 * Builds the checkout screen's lazy-list item, handing Loaded a product loader and the checkout
 * content to show.
 */
package com.quabevex.app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

internal fun CheckoutItemContent(
    productId: Long,
    renewOf: Long?,
    vm: AppViewModel,
    nav: NavController,
    scope: CoroutineScope,
    context: Context,
    palette: Palette,
): @Composable LazyItemScope.() -> Unit = {
    val load = remember(renewOf, vm, productId) { suspend { loadCheckoutProduct(renewOf, vm, productId) } }
    Loaded(productId, load,
        checkoutContent(vm, renewOf, nav, scope, context, palette)
    )
}
