/*
 * Renders one row of the favorites organizer for an index: the position and name, then up, down
 * and remove chips. The item is read from vm.favorites on each call. Each chip callback is stored
 * through the composer and rebuilt only when its inputs change. Whether this row's remove chip is
 * armed comes from comparing the value held in confirmIdState with the item's id. The companion's
 * toggleFavoriteAndConfirm keeps a two-step removal rule: one call stores the id, and a later call
 * removes the item and clears the id.
 */
package com.zenmerio.app.ui

import Q.Z_2
import Q.p_2

import androidx.compose.foundation.layout.LayoutWeightElement

import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

/**
 * Conteúdo de cada item da lista do diálogo de organização de favoritos.
 * Para o índice informado, obtém o `MediaItem` de `vm.favorites` e renderiza uma linha com
 * a posição+nome e três ações — mover para cima, mover para baixo e remover — que delegam a
 * `vm.moveFavorite` e `vm.toggleFavorite`. A remoção pede confirmação: o id do favorito
 * pendente fica guardado em [confirmIdState].
 */
internal class OrganizeFavoritesItem(
    private val vm: AppViewModel,
    private val confirmIdState: Z_2,
) : (z.b_2, Int, Q.l_2, Int) -> Unit {
    override fun invoke(itemScope: z.b_2, index: Int, composer: Q.l_2, flags: Int) {
        var adjustedFlags = flags
        // Bit 32 or 16 records whether e(index) reported true; it is set only when neither bit is
        // already present in flags.
        if (adjustedFlags and 48 == 0) {
            adjustedFlags = adjustedFlags or (if ((composer as p_2).e(index)) 32 else 16)
        }
        // Example: flags 0 with e(index) true becomes 32, and 32 and 145 is 0, so the row is drawn
        // without consulting C().
        if ((adjustedFlags and 145) != 144 || !(composer as p_2).C()) {
            // Throws IndexOutOfBoundsException unless index is below vm.favorites.size at this
            // moment.
            val item = vm.favorites[index]
            val rowArrangement = c0.o_2.a
            val horizontalAlignment = c0.c_2.t
            val rowSpacing = x.i_2.g(8.0f)
            val currentVm = vm
            val currentConfirmIdState = confirmIdState
            val rowLayout = x.Q_2.a(rowSpacing, horizontalAlignment, composer, 54)
            composer as p_2
            val compositionLocalMap = composer.P
            val composeOwner = composer.m()
            val columnModifier = c0.a_2.c(composer, rowArrangement)
            val applyNode = A0.i_2.b
            val applier = composer.a
            composer.b0()
            if (composer.O) {
                composer.l(applyNode)
            } else {
                composer.l0()
            }
            Q.b_2.C(composer, rowLayout, A0.i_2.e)
            Q.b_2.C(composer, composeOwner, A0.i_2.d)
            val localMap = A0.i_2.f
            if (composer.O || composer.M() != compositionLocalMap) {
                c.l_2.J(compositionLocalMap, composer, compositionLocalMap, localMap)
            }
            Q.b_2.C(composer, columnModifier, A0.i_2.c)
            if (!(1.0f > 0.0)) {
                y.a_2.a("invalid weight; must be greater than zero")
            }
            // Index 0 with the name News shows "1. News"; the weight element of 1 is attached to
            // this text only.
            N.N0_2.b(
                "${index + 1}. ${item.name}",
                LayoutWeightElement(1.0f, true),
                j0.q_2.e,
                w3.a_2.A(14),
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
                3456,
                3120,
                120816,
            )
            composer.X(-1633490746)
            val changedFirst = composer.i(currentVm) or composer.g(item)
            var upClickHandler = composer.M()
            // A new callback is built only when vm or item reports a change or the stored value
            // equals Q.k_2.a; otherwise the stored one is reused. The down chip repeats this with
            // 1 in place of 0.
            if (changedFirst || upClickHandler == Q.k_2.a) {
                upClickHandler = MediaItemActionCallback(0, item, currentVm)
                composer.i0(upClickHandler)
            }
            val upClickLambda = upClickHandler as Function0<Unit>
            composer.p(false)
            Chip("↑", false, null, upClickLambda, composer, 54, 4)
            composer.X(-1633490746)
            val changedSecond = composer.i(currentVm) or composer.g(item)
            var downClickHandler = composer.M()
            if (changedSecond || downClickHandler == Q.k_2.a) {
                downClickHandler = MediaItemActionCallback(1, item, currentVm)
                composer.i0(downClickHandler)
            }
            val downClickLambda = downClickHandler as Function0<Unit>
            composer.p(false)
            Chip("↓", false, null, downClickLambda, composer, 54, 4)
            // Only a row whose id equals the stored value gets the "Remover?" label and true as
            // Chip's second argument; every other row shows ✕ and passes false.
            val currentConfirmId = `OrganizeFavoritesDialog$lambda$144`(currentConfirmIdState)
            val isActiveTarget = currentConfirmId == item.id
            val chipLabel = if (isActiveTarget) "Remover?" else "✕"
            composer.X(-1224400529)
            // isActiveTarget is part of the change check, so arming or disarming this row replaces
            // the cached remove callback with one built from the new flag.
            val changedThird = composer.h(isActiveTarget) or composer.i(currentVm) or composer.g(item)
            var deleteClickHandler = composer.M()
            if (changedThird || deleteClickHandler == Q.k_2.a) {
                deleteClickHandler = LoginActionCallback(
                    isActiveTarget, currentVm, item,
                    currentConfirmIdState,
                )
                composer.i0(deleteClickHandler)
            }
            val deleteClickLambda = deleteClickHandler as Function0<Unit>
            composer.p(false)
            Chip(chipLabel, isActiveTarget, null, deleteClickLambda, composer, 0, 4)
            composer.p(true)
        } else {
            (composer as p_2).S()
        }
    }

    companion object {
        /** Removes the favorite when its removal is already awaiting confirmation; otherwise marks it as awaiting. */
        internal fun toggleFavoriteAndConfirm(
            removalPending: Boolean,
            vm: AppViewModel,
            item: MediaItem,
            confirmIdState: Z_2,
        ) {
            // Example: a first call with false stores A's id. A following call with true runs
            // vm.toggleFavorite(A) and resets the state to null, so the next removal again needs
            // two calls.
            if (removalPending) {
                vm.toggleFavorite(item)
                `OrganizeFavoritesDialog$lambda$145`(confirmIdState, null)
            } else {
                `OrganizeFavoritesDialog$lambda$145`(confirmIdState, item.id)
            }
        }

        /**
         * Offset 1 is passed here and -1 in moveFavoriteUp; how the offset shifts the item is
         * decided by vm.moveFavorite.
         */
        internal fun moveFavoriteDown(vm: AppViewModel, item: MediaItem) {
            vm.moveFavorite(item, 1)
        }

        internal fun moveFavoriteUp(vm: AppViewModel, item: MediaItem) {
            vm.moveFavorite(item, -1)
        }
    }
}
