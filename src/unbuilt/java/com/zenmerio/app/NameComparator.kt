/*
 * Orders live channels alphabetically by name, ignoring letter case through lowercase().
 */
package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel
import java.util.Comparator

class NameComparator : Comparator<LiveChannel> {
    override fun compare(a: LiveChannel, b: LiveChannel) =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
