/*
 * Orders JSON objects by descending "t", a missing "t" reading as zero.
 */
package com.zenmerio.app

import org.json.JSONObject

internal class AppViewModelRebuildContinueComparator : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject): Int =
        compareValues(b.optLong("t"), a.optLong("t"))
}
