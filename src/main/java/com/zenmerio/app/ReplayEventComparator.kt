/*
 * Sorts live events by their entry start time, newest first.
 */
package com.zenmerio.app

internal class ReplayEventComparator : Comparator<AppViewModel.LiveEvent> {
    override fun compare(a: AppViewModel.LiveEvent, b: AppViewModel.LiveEvent): Int =
        compareValues(b.entry.start, a.entry.start)
}
