package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

// Maps a position to the key of the item at that position.
internal class MediaRowKey(private val key: (Any?) -> Any,
    private val items: List<*>,
) : Lambda<Any>(1), (Int) -> Any {
    /**
     * Index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
