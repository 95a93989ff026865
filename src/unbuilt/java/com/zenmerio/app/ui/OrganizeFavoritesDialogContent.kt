package com.zenmerio.app.ui

import Q.Z_2
import Q.p_2

import Y.d_2

import com.zenmerio.app.AppViewModel

/**
 * Conteúdo do diálogo de organização de favoritos. Recebe um [AppViewModel] e o estado com o id
 * do favorito cuja remoção aguarda confirmação, e monta a lista de favoritos em que cada item
 * tem os botões de reordenação (para cima, para baixo) e de remoção.
 */
internal class OrganizeFavoritesDialogContent(
    private val vm: AppViewModel,
    private val confirmIdState: Z_2,
) : (Q.l_2, Int) -> Unit {
    override fun invoke(composer: Q.l_2, flags: Int) {
        // Bits 3 equal to 2 mean nothing changed. The body is then skipped if the composer allows
        // it.
        if (flags and 3 != 2 || !(composer as p_2).C()) {
            val modifier = androidx.compose.foundation.layout.d_2.h(c0.o_2.a, 0.0f, 440.0f, 1)
            val spacedBy = x.i_2.g(6.0f)
            composer as p_2
            composer.X(-1633490746)
            val changed = composer.i(vm)
            val currentVm = vm
            val currentConfirmIdState = confirmIdState
            var content = composer.M()
            // Only a change of vm rebuilds the cached builder. confirmIdState is captured the
            // first time and is not in the check.
            if (changed || content == Q.k_2.a) {
                content = ViewModelStateCallback(currentVm, currentConfirmIdState, 3)
                composer.i0(content)
            }
            val contentLambda = content as Function1<Any, Unit>
            composer.p(false)
            j3.a_2.b(
                modifier,
                null,
                null,
                spacedBy,
                null,
                null,
                false,
                null,
                contentLambda,
                composer,
                24582,
                494,
            )
        } else {
            (composer as p_2).S()
        }
    }

    companion object {
        /** Adds one row per favorite to the dialog list, keyed by the favorite's id. */
        internal fun buildFavoritesList(vm: AppViewModel, confirmIdState: Z_2, scope: z.n_2) {
            // count is read once per build. Rows index vm.favorites by position, so the list must
            // not shrink before they read it.
            val count = vm.favorites.size
            val keyLambda = IndexActionCallback(vm, 0)
            val itemRenderer = OrganizeFavoritesItem(vm, confirmIdState)
            // Ids are the row keys, so they must be unique across favorites. With keys, a moved
            // row keeps its own state.
            z.m_2.c(scope, count, keyLambda, d_2(1656477986, itemRenderer, true), 4)
        }

        /**
         * Throws IndexOutOfBoundsException when index is at or above the number of favorites.
         */
        internal fun getFavoriteIdAt(vm: AppViewModel, index: Int): String =
            vm.favorites[index].id
    }
}
