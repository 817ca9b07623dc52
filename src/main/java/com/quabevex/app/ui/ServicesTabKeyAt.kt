/*
 * Turns a list index into the key of the service stored there.
 */
package com.quabevex.app.ui

import com.quabevex.app.data.Service

class ServicesTabKeyAt(
    private val key: (item: Service) -> Any,
    private val items: List<Service>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items.get(index))
}
