/*
 * Turns a list index into the content type of the service stored there.
 */
package com.quabevex.app.ui

import com.quabevex.app.data.Service

class ServicesTabContentTypeAt(
    private val contentType: (item: Service) -> Any?,
    private val items: List<Service>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
