/*
 * A one-argument function that ignores its argument and always returns null.
 */
package com.zenmerio.app.ui

import kotlin.jvm.internal.Lambda

object BrowseChipsType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
