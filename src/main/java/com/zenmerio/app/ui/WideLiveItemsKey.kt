/*
 * Adapts a per-item key function to an index-based lookup into the item list.
 */
package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

private class WideLiveItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
