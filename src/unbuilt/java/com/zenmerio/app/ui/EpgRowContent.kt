/*
 * Lays out a single EPG entry as a padded box that holds a column of two texts. The first text is
 * the title, with replay and reminder markers in front. The second is the start–end time range,
 * with `hm` applied to each endpoint. The background and the title colour are chosen from the
 * focus state, whether the entry is airing now, the `past` flag and `canReplay`. The skip check
 * tests `p.h(focused)` rather than an index.
 */
package com.zenmerio.app.ui

import Q.p_2
import androidx.compose.foundation.layout.d_2
import com.zenmerio.app.data.EpgEntry
import t3.g_2

/** Conteúdo da linha EPG: título + faixa de horário. */
internal class EpgRowContent(
    private val entry: EpgEntry,
    private val past: Boolean,
    private val remind: Boolean,
) : g_2 {

    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        invoke(o as x.r_2, o1 as Boolean, o2 as Q.l_2, (o3 as Number).toInt())
        return g3.n_2.a
    }

    fun invoke(focusableScope: x.r_2, focused: Boolean, composer: Q.l_2, changed: Int) {
        val p = composer as p_2
        var p4: Int = changed
        // The 32 or 16 bit records `p.h(focused)`. For example, with `changed` 0x80 and `p.h`
        // false, the value becomes 0x90 and the entry can be skipped.
        if ((p4 and 0x30) == 0) {
            p4 = p4 or if (p.h(focused)) 32 else 16
        }
        if ((p4 and 0x91) == 0x90) {
            if (p.C()) {
                p.S()
                return
            }
        }
        // The checks are tested in order, so focus wins over everything. A focused entry that is
        // airing now still gets the focused background, and `isNow` wins over `past`.
        val background = when {
            focused -> j0.q_2.e
            entry.isNow() -> j0.q_2.c(0.55f, AppColors.accent)
            past -> j0.q_2.c(0.03f, j0.q_2.e)
            else -> j0.q_2.c(0.08f, j0.q_2.e)
        }
        val boxModifier = androidx.compose.foundation.layout.a_2.n(
            androidx.compose.foundation.a_2.b(d_2.c, background, j0.K.a), 8, 4
        )
        val columnPolicy = x.t_2.a(x.i_2.d, c0.c_2.v, composer, 6)
        val hash = p.P
        val locals = p.m()
        val modifier = c0.a_2.c(composer, boxModifier)
        p.b0()
        if (p.O) {
            p.l(A0.i_2.b)
        } else {
            p.l0()
        }
        Q.b_2.C(composer, columnPolicy, A0.i_2.e)
        Q.b_2.C(composer, locals, A0.i_2.d)
        val setHash = A0.i_2.f
        if (p.O || p.M() != hash) {
            c.l_2.J(hash, p, hash, setHash)
        }
        Q.b_2.C(composer, modifier, A0.i_2.c)
        // The markers go before the title in a fixed order. A replayable entry with a reminder
        // reads "▶ 🔔 " followed by the title. An entry with neither has no prefix.
        val replayMark = if (entry.canReplay) "▶ " else ""
        val remindMark = if (remind) "🔔 " else ""
        N.N0_2.b(
            "$replayMark$remindMark${entry.title}",
            null, when {
                focused -> j0.q_2.b
                // The dimmed colour applies only to past entries that cannot be replayed. Past
                // entries that can be replayed keep the normal colour.
                past && !entry.canReplay -> AppColors.text2
                else -> j0.q_2.e
            }, w3.a_2.A(12), P0.k_2.i, null,
            0L, null, 0L, 2, false, 1, 0, null, composer, 199680, 3120, 120786
        )
        N.N0_2.b(
            "${hm(entry.start)}–${hm(entry.end)}",
            null,
            if (focused) j0.q_2.c else AppColors.text2,
            w3.a_2.A(10), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer, 3072, 3072, 122866
        )
        p.p(true)
    }
}
