/*
 * Maps a list index to the content type of the item at that index.
 */
package com.quabevex.app.ui

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(at: Int): Any? {
        return contentType(items[at])
    }
}
