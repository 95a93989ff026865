/*
 * Shows Hero for the item f with vm when f is non-null, and otherwise emits x.c_2.b with a
 * modifier from d_2.f(c0.o_2.a, 8).
 */
package com.zenmerio.app.ui

import Q.p_2
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaItem

internal class BrowseHeroItem(
    private val f: MediaItem?,
    private val vm: AppViewModel,
) :
     Function3<z.b_2, Q.l_2, Int, Unit> {
    override fun invoke(p1: z.b_2, p2: Q.l_2, p3: Int) {
        val composer = p2 as p_2
        val changed: Int = p3
        // This is the same early exit as the header: it applies only when p3 masked with 17 is 16
        // and C() is true.
        if ((changed and 17) == 16 && composer.C()) {
            composer.S()
            return
        }
        // Each branch wraps its single call in its own X key, followed by p(false).
        if (f != null) {
            composer.X(-763580423)
            Hero(vm, f, composer, 0)
            composer.p(false)
            return
        }

        composer.X(-763579861)
        x.c_2.b(composer, androidx.compose.foundation.layout.d_2.f(c0.o_2.a, 8))
        composer.p(false)
    }

}
