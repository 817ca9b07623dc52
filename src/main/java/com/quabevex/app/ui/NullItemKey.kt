/*
 * Key function that ignores its input and always returns null.
 */
package com.quabevex.app.ui

object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(v: Any?): Any? {
        return null
    }
}
