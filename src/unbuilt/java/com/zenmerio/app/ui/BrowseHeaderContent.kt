/*
 * Lays out the browse header as a row padded by UiSpec.hPad from LocalUi. The row holds the kind
 * title at size 26 and, only for a non-null, non-empty list, a box with a "Categorias" button and
 * a dropdown. The dropdown's expanded state comes from browseMenuOpen(menuOpen), and its content
 * is a CategoryDropdownContent over list, openCat and menuOpen. The companion's openMenu and
 * closeMenu pass true and false to setBrowseMenuOpen. Each X call is closed by a later p(false)
 * and each b0 call by a p(true), in nested order; any branch that is added has to keep that
 * pairing.
 */
package com.zenmerio.app.ui

import Q.p_2
import androidx.compose.foundation.layout.a_2
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

internal class BrowseHeaderContent(
    private val kind: MediaKind,
    private val list: List<StreamCategory>?,
    private val menuOpen: Q.Y_2<Boolean>,
    private val openCat: (StreamCategory) -> Unit,
) : Function3<z.b_2, Q.l_2, Int, Unit> {
    companion object {
        fun openMenu(y: Q.Y_2<Boolean>) {
            setBrowseMenuOpen(y, true)
        }

        fun closeMenu(y: Q.Y_2<Boolean>) {
            setBrowseMenuOpen(y, false)
        }
    }

    override fun invoke(
        p1: z.b_2,
        p2: Q.l_2,
        i1: Int,
    ) {
        val composer = p2 as p_2
        val changed: Int = i1
        // The code returns early, after calling S(), only when i1 masked with 17 equals 16 (bit 16
        // set, bit 1 clear) and C() returns true.
        if ((changed and 17) == 16 && composer.C()) {
            composer.S()
            return
        }
        val modifier = c0.o_2.a
        val padded: c0.r_2 = a_2.p(
            modifier,
            (composer.k(LocalUi) as UiSpec).hPad,
            0.0f,
            2,
        )
        val u: c0.i_2 = c0.c_2.u
        val f: x.f_2 = x.i_2.g(16)
        val rowPolicy: x.T_2 = x.S_2.a(f, u, composer, 54)
        // composer.P is read before b0, and its value i2 is later compared with M() to decide
        // whether Y2.m_2.B runs.
        val i2 = composer.P
        val locals: Q.j0_2 = composer.m()
        val r: c0.r_2 = c0.a_2.c(composer, padded)
        val b: A0.D_2 = A0.i_2.b
        composer.b0()
        // composer.O chooses between l(b) and l0(). Both paths then make the same C calls with e,
        // d and c2.
        if (composer.O) {
            composer.l(b)
        } else {
            composer.l0()
        }
        val e: A0.h_2 = A0.i_2.e
        Q.b_2.C(e, composer, rowPolicy)
        val d: A0.h_2 = A0.i_2.d
        Q.b_2.C(d, composer, locals)
        val f2: A0.h_2 = A0.i_2.f
        // B is skipped only when O is false and M() still equals i2.
        if (
            composer.O || !(composer.M() == i2)
        ) {
            Y2.m_2.B(i2, composer, i2, f2)
        }
        val c2: A0.h_2 = A0.i_2.c
        Q.b_2.C(c2, composer, r)
        N.N0_2.b(
            kind.title,
            null,
            j0.p_2.e,
            s0.c_2.v(26),
            P0.k_2.o,
            null,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            composer,
            200064,
            0,
            131026,
        )
        composer.X(927003623)
        // A null or empty list skips the whole box, so neither the button nor the dropdown is
        // emitted, and the X above is closed at once.
        if (list != null && !list.isEmpty()) {
            // The box repeats the row's sequence with the same b, e, d, f2 and c2, but uses its
            // own policy, key and unpadded modifier.
            val boxPolicy: y0.H_2 = x.n_2.d(c0.c_2.c, false)
            val boxKeyHash = composer.P
            val boxLocals: Q.j0_2 = composer.m()
            val boxModifier: c0.r_2 = c0.a_2.c(composer, modifier)
            composer.b0()
            if (composer.O) {
                composer.l(b)
            } else {
                composer.l0()
            }
            Q.b_2.C(e, composer, boxPolicy)
            Q.b_2.C(d, composer, boxLocals)
            if (composer.O || !(composer.M() == boxKeyHash)) {
                Y2.m_2.B(boxKeyHash, composer, boxKeyHash, f2)
            }
            Q.b_2.C(c2, composer, boxModifier)
            composer.X(5004770)
            var openRemembered: Any? = composer.M()
            // Both handlers are built only when M() yields this marker and do not depend on list
            // or openCat, so each is created once and then reused. They differ only in the
            // argument to NavigationRouteAction: 13 for the button and 14 for dismissal.
            val empty = Q.k_2.a
            if (openRemembered === empty) {
                openRemembered = NavigationRouteAction(menuOpen, 13)
                composer.i0(openRemembered)
            }
            val onOpen = openRemembered as () -> Unit
            composer.p(false)
            AppButton("Categorias", onOpen, null, U3.m_2.w(), false, null, false, composer, 24630, 100)
            val expanded = browseMenuOpen(menuOpen)
            composer.X(5004770)
            var dismissRemembered: Any? = composer.M()
            if (dismissRemembered === empty) {
                dismissRemembered = NavigationRouteAction(menuOpen, 14)
                composer.i0(dismissRemembered)
            }
            val onDismiss = dismissRemembered as () -> Unit
            composer.p(false)
            // The menu content is wrapped by Y.j_2.d around a new CategoryDropdownContent, built
            // from the current list, openCat and menuOpen on every pass.
            N.o_2.a(
                expanded,
                onDismiss,
                null,
                0L,
                null,
                null,
                null,
                0L,
                0.0f,
                0.0f,
                Y.j_2.d(
                    -1742709619,
                    CategoryDropdownContent(list, openCat, menuOpen),
                    composer,
                ),
                composer,
                48,
            )
            // Closes the box opened by b0; the p(false) and p(true) calls below close the
            // X(927003623) group and the row.
            composer.p(true)
        }
        composer.p(false)
        composer.p(true)
    }
}
