/*
 * A function that ignores its argument and always returns null.
 */
package com.quabevex.app.ui

val ServicesTabNoKey: (Any?) -> Any? = { null }
