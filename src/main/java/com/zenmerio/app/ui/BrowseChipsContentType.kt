package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

class BrowseChipsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val intValue = (p1 as Number).toInt()
        return invoke(intValue)
    }

    fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }

}
