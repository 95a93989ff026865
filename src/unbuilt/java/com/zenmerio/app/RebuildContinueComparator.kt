/*
 * Sorts JSON objects by their long field "t", descending; a missing "t" counts as 0.
 */
package com.zenmerio.app

import org.json.JSONObject

// rebuild continue
private class RebuildContinueComparator : Comparator<JSONObject> {
    override fun compare(a: JSONObject, b: JSONObject): Int =
        compareValues(b.optLong("t"), a.optLong("t"))
}
