/*
 * Builds the browse list header as one row holding the media kind's title and, only when cats is
 * non-null and non-empty, a box with the Categorias button and its dropdown. The menuOpen value
 * ties these parts together: the open and dismiss handlers are StateAction objects bound to it,
 * the dropdown's expanded flag comes from BrowseScreen$lambda$38(menuOpen), and the companion
 * helpers pass it to BrowseScreen$lambda$39 with true or false. Each X(...) here is closed by a
 * later p(false) and each b0() block by p(true), so keep those pairs aligned when editing
 * branches.
 */
package com.zenmerio.app.ui

import Q.Z_2
import Q.l_2
import Q.p_2
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

/**
 * Cabeçalho da lista do browse: uma linha com o título do tipo de mídia e,
 * quando há categorias, o botão "Categorias" com o menu suspenso delas.
 */
internal class BrowseHeaderItem(
    private val kind: MediaKind,
    private val cats: List<StreamCategory>?,
    private val menuOpen: Z_2,
    private val openCat: (StreamCategory) -> Unit
) : Function3<z.b_2, l_2, Int, Unit> {
    override fun invoke(itemScope: z.b_2, composer: l_2, changed: Int) {
        // With changed = 0x10 the masked value is 16, so C() is consulted and S() may end the call
        // early; with 0x11 it is 17 and the header is always built.
        if ((changed and 0x11) == 16) {
            val skipping = composer as p_2
            if (skipping.C()) {
                skipping.S()
                return
            }
        }
        val modifier = c0.o_2.a
        val localUi = LocalUi
        val impl = composer as p_2
        val padded = androidx.compose.foundation.layout.a_2.o(
            modifier, (impl.k(localUi) as UiSpec).getHPad_D9Ej5fM(), 0.0f, 2
        )
        val top = c0.c_2.t
        val spacing = x.i_2.g(16f)
        val rowPolicy = x.Q_2.a(spacing, top, impl, 54)
        val rowKeyHash = impl.P
        val rowLocals = impl.m()
        val rowModifier = c0.a_2.c(impl, padded)
        val factory = A0.i_2.b
        impl.b0()
        if (impl.O) {
            impl.l(factory)
        } else {
            impl.l0()
        }
        val setPolicy = A0.i_2.e
        Q.b_2.C(impl, rowPolicy, setPolicy)
        val setLocals = A0.i_2.d
        Q.b_2.C(impl, rowLocals, setLocals)
        val setKeyHash = A0.i_2.f
        // The key hash is written only when O is true or M() returns something other than
        // rowKeyHash; the box repeats this check with its own hash.
        if (impl.O || impl.M() != rowKeyHash) {
            c.l_2.J(rowKeyHash, impl, rowKeyHash, setKeyHash)
        }
        val setModifier = A0.i_2.c
        Q.b_2.C(impl, rowModifier, setModifier)
        N.N0_2.b(
            kind.title, null, j0.q_2.e, w3.a_2.A(26), P0.k_2.o, null, 0L, null, 0L, 0, false, 0, 0, null, impl,
            200064, 0, 131026
        )
        impl.X(927003623)
        // Null and empty lists both skip the whole box, so cats = emptyList() leaves only the
        // title in the row.
        if (cats != null && !cats.isEmpty()) {
            val boxPolicy = x.n_2.d(c0.c_2.c, false)
            val boxKeyHash = impl.P
            val boxLocals = impl.m()
            val boxModifier = c0.a_2.c(impl, modifier)
            impl.b0()
            if (impl.O) {
                impl.l(factory)
            } else {
                impl.l0()
            }
            Q.b_2.C(impl, boxPolicy, setPolicy)
            Q.b_2.C(impl, boxLocals, setLocals)
            if (impl.O || impl.M() != boxKeyHash) {
                c.l_2.J(boxKeyHash, impl, boxKeyHash, setKeyHash)
            }
            Q.b_2.C(impl, boxModifier, setModifier)
            impl.X(5004770)
            // Create-once: a StateAction(menuOpen, 9) is built and stored with i0 only when M()
            // returns the very object Q.k_2.a, and later passes reuse the stored action.
            var openAction = impl.M()
            val empty = Q.k_2.a
            if (openAction === empty) {
                openAction = StateAction(menuOpen, 9)
                impl.i0(openAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onOpen = openAction as () -> Unit
            impl.p(false)
            ComponentsKt.AppButton_yZUFuyM("Categorias", onOpen, null, w3.a_2.v(), false, null, false, impl, 24630, 100)
            val expanded = ScreensKt.`BrowseScreen$lambda$38`(menuOpen)
            impl.X(5004770)
            var dismissAction = impl.M()
            if (dismissAction === empty) {
                dismissAction = StateAction(menuOpen, 10)
                impl.i0(dismissAction)
            }
            @Suppress("UNCHECKED_CAST")
            val onDismiss = dismissAction as () -> Unit
            impl.p(false)
            // CategoryMenuContent gets the same menuOpen as the open and dismiss actions, so
            // choosing an item acts on the menu this call shows.
            N.o_2.a(
                expanded, onDismiss, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                Y.j_2.d(-1742709619, CategoryMenuContent(cats, openCat, menuOpen), impl), impl, 48
            )
            impl.p(true)
        }
        impl.p(false)
        impl.p(true)
    }

    companion object {
        // Abre o menu de categorias.
        @JvmStatic
        fun openMenu(menuOpen: Z_2) {
            // Passes menuOpen and true to BrowseScreen$lambda$39; closeMenu makes the same call
            // with false.
            ScreensKt.`BrowseScreen$lambda$39`(menuOpen, true)
        }

        // Fecha o menu de categorias.
        @JvmStatic
        fun closeMenu(menuOpen: Z_2) {
            ScreensKt.`BrowseScreen$lambda$39`(menuOpen, false)
        }
    }
}
