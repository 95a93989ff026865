/*
 * Turns a per-item key function into one that takes an index, by passing items.get(index) to key.
 */
package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

class BrowseChipsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return invoke((p1 as Number).toInt())
    }

    fun invoke(index: Int): Any? {
        // An index outside 0 until items.size throws IndexOutOfBoundsException.
        return key.invoke(items.get(index))
    }

}
