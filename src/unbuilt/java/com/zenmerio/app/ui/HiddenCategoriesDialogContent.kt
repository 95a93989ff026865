/*
 * Fills a list of category toggles. While groupsDelegate holds null it shows Loading. Otherwise it
 * adds one fixed item, then for each media kind a title header (only for non-empty kinds) and one
 * clickable row per category. Each row shows 'Oculta' or 'Visível' from viewModel.isHidden and,
 * when clicked, goes through toggleHidden to viewModel.toggleHidden. The list content and every
 * click lambda are stored with i0 and reused from M() until their inputs change.
 */
package com.zenmerio.app.ui

import N.N0_2
import Q.W0_2
import Q.l_2
import Q.p_2
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory
import j0.I_2
import x.S_2

internal class HiddenCategoriesDialogContent(
    private val viewModel: AppViewModel,
    private val groupsDelegate: W0_2,
) : (l_2, Int) -> Unit {

    override fun invoke(composer: l_2, i: Int) {
        if ((i and 3) == 2 && (composer as p_2).C()) {
            composer.S()
            return
        }
        // Null means the groups are not available yet, so Loading is shown. An empty list still
        // builds the list, which then holds only the leading item.
        val groups = groupsDelegate.value as List<Pair<MediaKind, List<StreamCategory>>>?
        if (groups == null) {
            val impl = composer as p_2
            impl.X(-2004024395)
            Loading(null, impl, 0, 1)
            impl.p(false)
            return
        }
        val impl = composer as p_2
        impl.X(-2004021554)
        val modifier = d_2.h(c0.o_2.a, 0f, 440f, 1)
        impl.X(-1633490746)
        // Bitwise or, unlike ||, makes i run on both groups and viewModel every time, even when
        // the first already returns true.
        val invalid = impl.i(groups) or impl.i(viewModel)
        var content = impl.M()
        // The lambda from M() is reused unless an input changed or M() returned the object
        // identical to Q.k_2.a; only then is a lambda capturing the current groups built and
        // handed to i0.
        if (invalid || content === Q.k_2.a) {
            content = { scope: z.m_2 -> addCategoryGroups(groups, viewModel, scope) }
            impl.i0(content)
        }
        impl.p(false)
        a.a_2.d(modifier, null, null, null, null, null, false, null, content as (z.m_2) -> Unit, impl, 6, 510)
        impl.p(false)
    }

    /**
     * Example: groups [(A, [x, y]), (B, [])] give 1 + 1 + 2 = 4 items: the fixed item, A's header
     * and A's two rows, while B adds neither header nor rows.
     */
    private fun addCategoryGroups(
        groups: List<Pair<MediaKind, List<StreamCategory>>>,
        viewModel: AppViewModel,
        lazyListScope: z.m_2,
    ) {
        u0.b_2.l(lazyListScope, `ComposableSingletons$ScreensKt`.`lambda$29899621`)
        for (h in groups) {
            val kind = h.first
            val cats = h.second
            if (!cats.isEmpty()) {
                // Section header with the kind's title
                u0.b_2.l(lazyListScope, Y.d_2(-1200047071, { _: z.b_2, l: l_2, i: Int ->
                    if ((i and 0x11) == 16 && (l as p_2).C()) {
                        l.S()
                        return@d_2
                    }
                    N0_2.b(
                        kind.title,
                        a_2.q(c0.o_2.a, 0f, 12f, 0f, 4f, 5),
                        0L, s0.c_2.v(15), P0.k_2.j,
                        null, 0L, null, 0L, 0, false, 0, 0, null, l, 199728, 0, 131028
                    )
                }, true))
            }
            // Adds cats.size items whose lambda gets indices 0 to cats.size - 1 and reads
            // cats[index]; an empty list adds none.
            u0.b_2.m(
                lazyListScope, cats.size, null,
                Y.d_2(252702323, { _: z.b_2, index: Int, l2: l_2, i2: Int ->
                    // Mark the index as changed when the caller did not state it
                    val dirty = if ((i2 and 0x30) == 0) i2 or (if ((l2 as p_2).e(index)) 32 else 16) else i2
                    // If i2 left the index bits unset and e(index) returned true, bit 32 is set
                    // instead of 16, so dirty and 0x91 cannot equal 144 and this row is not
                    // skipped.
                    if ((dirty and 0x91) == 144 && (l2 as p_2).C()) {
                        l2.S()
                        return@d_2
                    }
                    val category = cats[index]
                    // hidden is read outside the cached click lambda, on each run of the row body,
                    // and drives both the status text and the name color.
                    val hidden = viewModel.isHidden(kind, category.id)
                    val l = l2 as p_2
                    l.X(-1746271574)
                    // The click lambda is rebuilt when viewModel, kind.ordinal or category is
                    // reported changed; bitwise or makes all three checks run.
                    val onClickValue = l.i(viewModel) or l.e(kind.ordinal) or l.g(category)
                    var onClickNext = l.M()
                    if (onClickValue || onClickNext === Q.k_2.a) {
                        // The lambda ignores hidden and only passes kind and category on, so a
                        // click sends the same call whichever status the row shows.
                        onClickNext = { toggleHidden(viewModel, kind, category) }
                        l.i0(onClickNext)
                    }
                    l.p(false)
                    ListRow(
                        false,
                        onClickNext as () -> Unit,
                        null,
                        null,
                        Y.j_2.d(1302867700, { _: Boolean, l2_2: l_2, i3: Int ->
                            if ((i3 and 0x11) == 16 && (l2_2 as p_2).C()) {
                                l2_2.S()
                                return@d
                            }
                            val modifier = c0.o_2.a
                            val rowModifier = a_2.o(modifier, 10f, 8f)
                            val measurePolicy = S_2.a(x.i_2.a, c0.c_2.u, l2_2, 48)
                            val rowComposer = l2_2 as p_2
                            val keyHash = rowComposer.P
                            val locals = rowComposer.m()
                            val materialized = c0.a_2.c(l2_2, rowModifier)
                            val factory = A0.i_2.b
                            // Row layout node holding the status and the category name
                            rowComposer.b0()
                            if (rowComposer.O) {
                                rowComposer.l(factory)
                            } else {
                                rowComposer.l0()
                            }
                            Q.b_2.C(A0.i_2.e, l2_2, measurePolicy)
                            Q.b_2.C(A0.i_2.d, l2_2, locals)
                            val setKeyHash = A0.i_2.f
                            // The key hash is written when O is true or M() holds a different
                            // value, so an unchanged hash is not written again.
                            if (rowComposer.O || rowComposer.M() != keyHash) {
                                Y2.m_2.B(keyHash, rowComposer, keyHash, setKeyHash)
                            }
                            Q.b_2.C(A0.i_2.c, l2_2, materialized)
                            val statusColor = if (hidden) 0xFFFF8A80L else 0xFF81C784L
                            N0_2.b(
                                if (hidden) "Oculta" else "Visível",
                                d_2.n(modifier, 64f),
                                I_2.d(statusColor),
                                s0.c_2.v(12), P0.k_2.j,
                                null, 0L, null, 0L, 0, false, 0, 0, null,
                                l2_2, 199728, 0, 131024
                            )
                            N0_2.b(
                                category.name,
                                null,
                                if (hidden) AppColors.text2 else j0.p_2.e,
                                s0.c_2.v(14),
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
                                l2_2,
                                3072,
                                3120,
                                120818
                            )
                            rowComposer.p(true)
                        }, l),
                        l,
                        24582,
                        12
                    )
                }, true),
                6
            )
        }
    }

    /**
     * Only kind and category.id reach the view model, so categories with equal ids in one kind
     * produce identical calls.
     */
    private fun toggleHidden(viewModel: AppViewModel, kind: MediaKind, category: StreamCategory) {
        viewModel.toggleHidden(kind, category.id)
    }
}
