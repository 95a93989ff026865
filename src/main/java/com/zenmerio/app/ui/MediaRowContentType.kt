/*
 * Maps a position to the content type of the item there, via contentType.
 */
package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

internal class MediaRowContentType(private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
