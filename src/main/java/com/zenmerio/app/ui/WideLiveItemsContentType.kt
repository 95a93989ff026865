/*
 * Adapts a per-item content-type function to the index-based form a lazy list asks for.
 */
package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

private class WideLiveItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
