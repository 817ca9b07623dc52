/*
 * Maps a list index to the key computed for that list item.
 */
package com.quabevex.app.ui

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(at: Int): Any? {
        return key(items[at])
    }
}
