/*
 * Orders live channels alphabetically, ignoring case by lowercasing both names first.
 */
package com.zenmerio.app

import com.zenmerio.app.data.LiveChannel

class ChannelNameComparator : Comparator<LiveChannel> {
    override fun compare(left: LiveChannel, right: LiveChannel): Int = compareValues(left.name.lowercase(), right.name.lowercase())
}
