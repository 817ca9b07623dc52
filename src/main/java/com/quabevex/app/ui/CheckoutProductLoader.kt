/*
 * Finds productId in the product list, or in the renewal list when renewOf is given, and otherwise
 * throws PanelException with code 404.
 */
package com.quabevex.app.ui

import com.quabevex.app.data.PanelException
import com.quabevex.app.data.Product

internal suspend fun loadCheckoutProduct(renewOf: Long?, vm: AppViewModel, productId: Long): Product {
    val list = if (renewOf == null) vm.api.products() else vm.api.renewals(renewOf).first
    return list.firstOrNull { it.id == productId }
        ?: throw PanelException("این محصول دیگر فروخته نمی\u200cشود.", 404)
}
