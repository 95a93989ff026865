/*
 * Builds the focusable card for the event at index in the list obtained from eventsState. It
 * decides whether the event starts today, stores a click callback made from vm and the event, and
 * passes ReplayRowEventContent with the shared formats to Focusable as the card body.
 * playCatchupEvent sends the event's channel and entry to vm.playCatchup.
 */
package com.zenmerio.app.ui

import Q.X0_2
import Q.p_2

import androidx.compose.foundation.layout.d_2

import com.zenmerio.app.AppViewModel

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Item for each event in the replay row: a focusable card that plays the event as catch-up when activated. */
internal class ReplayRowItems(
    private val vm: AppViewModel,
    private val eventsState: X0_2,
    private val dayFormat: SimpleDateFormat,
    private val timeFormat: SimpleDateFormat,
) : (z.b_2, Int, Q.l_2, Int) -> Unit {
    override fun invoke(scope: z.b_2, index: Int, composer: Q.l_2, flags: Int) {
        var adjustedFlags = flags
        if (adjustedFlags and 48 == 0) {
            adjustedFlags = adjustedFlags or if ((composer as p_2).e(index)) 32 else 16
        }
        if ((adjustedFlags and 145) != 144 || !(composer as p_2).C()) {
            val event = `ReplayRow$lambda$158`(eventsState)[index]
            // today compares calendar-day keys in the default time zone. Example: a start at 23:30
            // yesterday and a check at 00:10 give different keys, so false is passed on and the
            // card shows a formatted date.
            val dayKey: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val today = dayKey.format(Date(event.entry.start)) == dayKey.format(Date())
            composer as p_2
            composer.X(-1633490746)
            val changed = composer.i(vm) or composer.g(event)
            val currentVm = vm
            var rowClickAction = composer.M()
            // The callback is rebuilt only when vm or event reports a change or the stored value
            // equals Q.k_2.a; otherwise the stored one is reused.
            if (changed || rowClickAction == Q.k_2.a) {
                rowClickAction = LiveEventActionCallback(currentVm, event, 0)
                composer.i0(rowClickAction)
            }
            val rowModifier = d_2.n(c0.o_2.a, 210.0f)
            val rowClickLambda = rowClickAction as Function0<Unit>
            val rowShape = E.e_2.b(10)
            composer.p(false)
            val rowContent =
                Y.j_2.d(-163302961, ReplayRowEventContent(event, today, dayFormat, timeFormat), composer)
            Focusable(rowClickLambda, rowModifier, null, rowShape, 0.0f, rowContent, composer, 196656, 20)
        } else {
            (composer as p_2).S()
        }
    }

    companion object {
        internal fun playCatchupEvent(vm: AppViewModel, event: AppViewModel.LiveEvent) {
            vm.playCatchup(event.channel, event.entry)
        }
    }
}
