/*
 * Turns an item-based content-type function into an index-based one over a fixed list.
 */
package com.quabevex.app.ui

private class ConnectSettingsItemContentType(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
