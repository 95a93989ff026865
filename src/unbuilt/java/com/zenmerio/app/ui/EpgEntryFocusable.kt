/*
 * Draws one EPG entry as a tinted background holding a title line and a time line, with colors and
 * prefixes chosen from the Boolean index and the entry's flags. The title gets "▶ " when canReplay
 * and "🔔 " when remind, and the time line is hm(start) and hm(end) joined by an en dash.
 */
package com.zenmerio.app.ui

import N.N0_2
import Q.p_2
import Y2.m_2
import androidx.compose.foundation.a_2
import com.zenmerio.app.data.EpgEntry
import j0.I_2
import x.t_2

internal class EpgEntryFocusable(
    private val entry: EpgEntry,
    private val past: Boolean,
    private val remind: Boolean,
) : (x.r_2, Boolean, Q.l_2, Int) -> Unit {
    override fun invoke(
        items: x.r_2,
        index: Boolean,
        composer: Q.l_2,
        changed: Int,
    ) {
        val dirty = if ((changed and 0x30) == 0) changed or (if ((composer as p_2).h(index)) 32 else 16) else changed
        if ((dirty and 0x91) == 0x90) {
            val c_4 = composer as p_2
            if (c_4.C()) {
                c_4.S()
                return
            }
        }
        // First match wins: with index true the background is j0.p_2.e even for a current entry;
        // otherwise isNow gives accent through j0.p_2.c with 0.55f, a past entry 0.03f and any
        // other 0.08f.
        val bg = if (index) {
            j0.p_2.e
        } else if (entry.isNow) {
            j0.p_2.c(0.55f, AppColors.accent)
        } else if (past) {
            j0.p_2.c(0.03f, j0.p_2.e)
        } else {
            j0.p_2.c(0.08f, j0.p_2.e)
        }
        val var8: c0.r_2 = androidx.compose.foundation.layout.a_2.o(
            a_2.b(androidx.compose.foundation.layout.d_2.c, bg, I_2.a_3), 8, 4)
        val arrangement = x.i_2.d
        val var14 = t_2.a(arrangement, c0.c_2.w, composer, 6)
        val p = composer as p_2
        val hash = p.P
        val locals = p.m()
        val materialized = c0.a_2.c(composer, var8)
        val var11 = A0.i_2.b
        p.b0()
        if (p.O) {
            p.l(var11)
        } else {
            p.l0()
        }
        Q.b_2.C(A0.i_2.e, composer, var14)
        Q.b_2.C(A0.i_2.d, composer, locals)
        val var10 = A0.i_2.f
        if (p.O || p.M() != hash) {
            m_2.B(hash, p, hash, var10)
        }
        Q.b_2.C(A0.i_2.c, composer, materialized)
        // A past entry that can't be replayed is dimmed to text2; a replayable past entry keeps
        // j0.p_2.e, and index true overrides both.
        val text2 = if (index) j0.p_2.b else if (past && !entry.canReplay) AppColors.text2 else j0.p_2.e
        val what = (if (entry.canReplay) "▶ " else "") + (if (remind) "🔔 " else "") + entry.title
        N0_2.b(what, null, text2, s0.c_2.v(12), P0.k_2.i, null, 0L, null, 0L, 2, false, 1, 0, null, composer,
            199680, 3120, 120786)
        val timeRange = hm(entry.start) + "–" + hm(entry.end)
        N0_2.b(timeRange, null, if (index) j0.p_2.c else AppColors.text2, s0.c_2.v(10), null, null, 0L, null, 0L, 0,
            false, 1, 0, null, composer, 3072, 3072, 122866)
        p.p(true)
    }
}
