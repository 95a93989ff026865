/*
 * Maps a list index to the content type the wrapped lambda gives for that item.
 */
package com.zenmerio.app.ui

class WideLiveContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
