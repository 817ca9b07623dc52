/*
 * A key function that ignores its argument and always returns null.
 */
package com.quabevex.app.ui

private object ConnectSettingsNullKey : (Any) -> Any? {
    override fun invoke(index: Any): Any? = null
}
