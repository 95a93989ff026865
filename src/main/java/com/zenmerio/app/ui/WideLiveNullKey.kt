/*
 * Returns null for any item, typed Nothing? so it fits any nullable result type.
 */
package com.zenmerio.app.ui

object WideLiveNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
