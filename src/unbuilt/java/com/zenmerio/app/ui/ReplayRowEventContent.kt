/*
 * Draws the body of a replay card: an outer column holds a row with a ▶ badge, the start label and
 * an optional channel logo, followed by the programme title and the channel name. The focused flag
 * picks the background and every text color. The start label wraps event.entry.start in Date, so
 * it is read as epoch milliseconds, and the label also relies on the caller's today flag and
 * shared formats.
 */
package com.zenmerio.app.ui

import Q.p_2

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.d_2

import com.zenmerio.app.AppViewModel

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Card content for a replay event: start day and time, channel logo, programme title and channel
 * name. Background and text colors change while the card is focused.
 */
internal class ReplayRowEventContent(
    private val event: AppViewModel.LiveEvent,
    private val today: Boolean,
    private val dayFormat: SimpleDateFormat,
    private val timeFormat: SimpleDateFormat,
) : (x.r_2, Boolean, Q.l_2, Int) -> Unit {
    override fun invoke(
        focusScope: x.r_2,
        focused: Boolean,
        composer: Q.l_2,
        flags: Int,
    ) {
        var adjustedFlags = flags
        // Bit 32 or 16 records the result of h(focused); it is set only when neither bit is
        // already in flags.
        if (adjustedFlags and 48 == 0) adjustedFlags =
            adjustedFlags or (if ((composer as p_2).h(focused)) 32 else 16)
        // The method skips drawing and calls S() only when flags and 145 equals 144 and C() is
        // true. Example: flags 32 gives 0, so the card is drawn.
        if ((adjustedFlags and 145) == 144 && (composer as p_2).C()) {
            (composer as p_2).S()
        } else {
            // Focused cards take j0.q_2.e as background. Unfocused ones pass 0.18f and the same
            // 0xFF7E57C2 color used by the ▶ badge to j0.q_2.c.
            val rowModifier = androidx.compose.foundation.a_2.b(
                d_2.f(d_2.a, 94.0f),
                if (focused) j0.q_2.e else j0.q_2.c(0.18f, j0.K.d(0xFF7E57C2)),
                j0.K.a
            )
            val columnModifier = androidx.compose.foundation.layout.a_2.n(rowModifier, 10.0f, 8.0f)
            val columnArrangement = x.i_2.g(3.0f)
            val columnAlignment = c0.c_2.v
            val columnLayout = x.t_2.a(columnArrangement, columnAlignment, composer, 6)
            composer as p_2
            val compositionLocalMap = composer.P
            val composeOwner = composer.m()
            val columnMod = c0.a_2.c(composer, columnModifier)
            val applyNode = A0.i_2.b
            val applier = composer.a
            composer.b0()
            if (composer.O) {
                composer.l(applyNode)
            } else {
                composer.l0()
            }
            Q.b_2.C(composer, columnLayout, A0.i_2.e)
            Q.b_2.C(composer, composeOwner, A0.i_2.d)
            val localMap = A0.i_2.f
            if (composer.O || composer.M() != compositionLocalMap) {
                c.l_2.J(compositionLocalMap, composer, compositionLocalMap, localMap)
            }
            Q.b_2.C(composer, columnMod, A0.i_2.c)
            // A second b0() starts the inner row; it reuses applyNode and localMap from the column
            // but reads its own P and m() values.
            val rowArrangement = x.i_2.g(8.0f)
            val rowAlignment = c0.c_2.t
            val rowLayout = x.Q_2.a(rowArrangement, rowAlignment, composer, 54)
            val compositionLocalMap2 = composer.P
            val composeOwner2 = composer.m()
            val rowMod = c0.a_2.c(composer, c0.o_2.a)
            composer.b0()
            if (composer.O) {
                composer.l(applyNode)
            } else {
                composer.l0()
            }
            Q.b_2.C(composer, rowLayout, A0.i_2.e)
            Q.b_2.C(composer, composeOwner2, A0.i_2.d)
            if (composer.O || composer.M() != compositionLocalMap2) {
                c.l_2.J(compositionLocalMap2, composer, compositionLocalMap2, localMap)
            }
            Q.b_2.C(composer, rowMod, A0.i_2.c)
            N.N0_2.b(
                "▶", androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.a_2.b(c0.o_2.a, j0.K.d(0xFF7E57C2), E.e_2.b(4)),
                    5.0f,
                    1.0f
                ), j0.q_2.e, w3.a_2.A(10), P0.k_2.p, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 200070, 0, 131024
            )
            // Both branches end in a space, so the time follows after one space. Example: today
            // true gives "hoje " plus the formatted time; otherwise dayFormat's output for the
            // same start comes first.
            val dayLabel =
                if (today) "hoje " else "${dayFormat.format(Date(event.entry.start))} "
            // The colors swap with focus: j0.q_2.e is both the focused background and the
            // unfocused text color, and j0.q_2.b is the focused text color.
            val textColor = if (focused) j0.q_2.b else j0.q_2.e
            N.N0_2.b(
                "${dayLabel}${timeFormat.format(Date(event.entry.start))}", null, textColor,
                w3.a_2.A(12), P0.k_2.j, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer,
                199680, 0, 131026
            )
            if (!(1.0f > 0.0)) {
                y.a_2.a("invalid weight; must be greater than zero")
            }
            // This weighted element of 1 sits between the start label and the logo inside the row.
            x.c_2.b(
                composer,
                LayoutWeightElement(1.0f, true)
            )
            composer.X(-1162281888)
            val icon = event.channel.imageUrl
            // When imageUrl is null, no logo and no placeholder are drawn; the X and p(false)
            // calls still run.
            if (icon != null) {
                T2.r_2.b(icon, null, d_2.k(
                    c0.o_2.a,
                    36.0f,
                    22.0f
                ), y0.i_2.b,
                    composer, 1573296
                )
            }
            composer.p(false)
            // Each b0() here is later matched by a p(true). This one follows the inner row's
            // content and the final one follows the column's, so the title and channel name come
            // after the row within the column.
            composer.p(true)
            N.N0_2.b(
                event.entry.title,
                null,
                if (focused) j0.q_2.b else j0.q_2.e,
                w3.a_2.A(13),
                P0.k_2.i,
                null,
                0L,
                null,
                0L,
                2,
                false,
                1,
                0,
                null,
                composer,
                199680,
                3120,
                120786
            )
            // The channel name switches between j0.q_2.c and AppColors.Text2 instead of using the
            // title's color pair.
            N.N0_2.b(
                event.channel.name,
                null,
                if (focused) j0.q_2.c else AppColors.Text2,
                w3.a_2.A(12),
                null,
                null,
                0L,
                null,
                0L,
                2,
                false,
                1,
                0,
                null,
                composer,
                3072,
                3120,
                120818
            )
            composer.p(true)
        }
    }
}
