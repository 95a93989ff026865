package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

// Default content type: no type for any item.
internal object MediaRowNoKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? {

        return null
    }
}
