/*
 * Sorts live events latest first by entry start; swapped arguments reverse the order.
 */
package com.zenmerio.app

internal class AppViewModelReplayEventsComparator : Comparator<AppViewModel.LiveEvent> {
    override fun compare(a: AppViewModel.LiveEvent, b: AppViewModel.LiveEvent): Int =
        compareValues(b.entry.start, a.entry.start)
}
