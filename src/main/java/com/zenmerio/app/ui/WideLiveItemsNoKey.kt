/*
 * A key function that returns null for every item.
 */
package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

private object WideLiveItemsNoKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
