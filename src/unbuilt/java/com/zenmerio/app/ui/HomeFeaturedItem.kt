/*
 * Shows Hero for data.featured when it is present. When data is null or has no featured item, it
 * emits x.c_2.b with a d_2.f(…, 8f) modifier instead. The two branches open X with different keys,
 * and each closes with p(false).
 */
package com.zenmerio.app.ui

import Q.l_2
import Q.p_2
import androidx.compose.foundation.layout.d_2
import com.zenmerio.app.AppViewModel

internal class HomeFeaturedItem(
    private val data: HomeData?,
    private val viewModel: AppViewModel,
) : (z.b_2, l_2, Int) -> Unit {

    override fun invoke(item: z.b_2, l: l_2, i: Int) {
        if ((i and 0x11) == 16 && (l as p_2).C()) {
            l.S()
            return
        }
        val item2 = data?.featured
        val l2 = l as p_2
        if (item2 != null) {
            l2.X(870505181)
            Hero(viewModel, item2, l2, 0)
            l2.p(false)
        } else {
            l2.X(870505836)
            x.c_2.b(l2, d_2.f(c0.o_2.a, 8f))
            l2.p(false)
        }
    }
}
