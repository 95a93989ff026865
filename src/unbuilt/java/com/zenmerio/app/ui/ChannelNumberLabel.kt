/*
 * Lays out a horizontal row holding the one-based channel number, so index 0 shows "1", followed
 * by the item's name. The row is emitted step by step: a row measure policy is built, then after
 * p.b0() the policy, the locals and the modifier are set before the two texts, and p.p(true)
 * follows them.
 */
package com.zenmerio.app.ui

import A0.D_2
import A0.J0_2
import A0.h_2
import A0.i_2
import N.N0_2
import Q.j0_2
import Q.l_2
import Q.p_2
import Y2.m_2
import c0.o_2
import c0.r_2
import com.zenmerio.app.data.MediaItem
import x.S_2
import x.T_2

// Row content of a channel entry: the channel number followed by the channel name.
internal class ChannelNumberLabel(
    private val index: Int,
    private val item: MediaItem,
) : M3.f_2<Boolean, l_2, Int, Unit> {
    override fun invoke(z: Boolean, l: l_2, i1: Int) {
        // The row is skipped only when i1 has bit 0x10 set, bit 0x01 clear and l.C() returns true;
        // any other value draws the label.
        if ((i1 and 0x11) != 16 || !(l as p_2).C()) {
            val u: c0.i_2 = c0.c_2.u
            val arrangement: x.f_2 = x.i_2.g(10)
            val a: o_2 = o_2.a
            val rowModifier: r_2 = androidx.compose.foundation.layout.a_2.p(a, 0f, 6, 1)
            val measurePolicy: T_2 = S_2.a(arrangement, u, l, 54)

            val p = l as p_2
            // current is read before the row is started because it is compared with p.M() further
            // down.
            val current = p.P
            val locals: j0_2 = p.m()
            val modifier: r_2 = c0.a_2.c(l, rowModifier)
            val factory: D_2 = i_2.b
            val applier: J0_2 = p.a_3
            p.b0()
            // When p.O is true a new node is created from factory, otherwise p.l0() is called
            // instead.
            if (p.O) {
                p.l(factory)
            } else {
                p.l0()
            }
            Q.b_2.C(i_2.e, l, measurePolicy)
            Q.b_2.C(i_2.d, l, locals)
            val setHash: h_2 = i_2.f
            // The setHash step runs for a new node, or when p.M() no longer equals the value read
            // before the row began.
            if (p.O || p.M() != current) {
                m_2.B(current, p, current, setHash)
            }
            Q.b_2.C(i_2.c, l, modifier)

            // index number
            N0_2.b((index + 1).toString(), androidx.compose.foundation.layout.d_2.o(a, 24, 0f, 2),
                AppColors.text2, s0.c_2.v(12),
                null, null, 0L, null, 0L, 0, false, 0, 0, null, l, 3120, 0, 131056)

            // channel name
            N0_2.b(item.name,
                null, j0.p_2.e,
                s0.c_2.v(14),
                null, null, 0L, null, 0L, 2, false, 1, 0, null, l, 3456, 3120, 120818)
            p.p(true)
        } else {
            (l as p_2).S()
        }
    }
}
