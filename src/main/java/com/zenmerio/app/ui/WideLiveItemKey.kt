/*
 * Maps a list index to the key the wrapped lambda gives for that item.
 */
package com.zenmerio.app.ui

class WideLiveItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
