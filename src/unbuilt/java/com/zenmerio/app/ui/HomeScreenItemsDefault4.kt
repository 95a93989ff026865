/*
 * Draws the home-screen row at each index: the RowSpec in items supplies kind and category to
 * CategoryRow along with vm. When the P check fails, the method only calls S().
 */
package com.zenmerio.app.ui

import Q.p_2

import com.zenmerio.app.AppViewModel

/**
 * Conteúdo de cada linha do `items` em HomeScreen: desenha a [CategoryRow] da [RowSpec] no índice.
 */
class HomeScreenItemsDefault4(
    private val items: List<RowSpec>,
    private val vm: AppViewModel,
) : (z.b_2, Int, Q.l_2, Int) -> Unit {
    override fun invoke(scope: z.b_2, index: Int, composer: Q.l_2, flags: Int) {
        var adjustedFlags = flags
        if (adjustedFlags and 6 == 0) {
            adjustedFlags = adjustedFlags or (if ((composer as p_2).g(scope)) 4 else 2)
        }
        if (adjustedFlags and 48 == 0) {
            adjustedFlags = adjustedFlags or (if ((composer as p_2).e(index)) 32 else 16)
        }
        composer as p_2
        // Example: flags 0, g(scope) true and e(index) false give 4 or 16 = 20. Then 20 and 147 is
        // 16, not 146, so P gets true.
        if (composer.P(adjustedFlags and 1, (adjustedFlags and 147) != 146)) {
            val spec = items[index]
            composer.X(889495064)
            CategoryRow(spec.kind, spec.category, vm, composer, 0)
            composer.p(false)
        } else {
            composer.S()
        }
    }
}
