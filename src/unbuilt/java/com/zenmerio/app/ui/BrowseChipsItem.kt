/*
 * Renders the chip at position i of items as a category chip. The element is cast to
 * StreamCategory, adult categories get a lock prefix through Y2.m_2.G, and a stored
 * CategoryChipClick for that category serves as the click handler.
 */
package com.zenmerio.app.ui

import Q.p_2
import com.zenmerio.app.data.StreamCategory
import kotlin.jvm.internal.Lambda

/** Chips de categorias. */
class BrowseChipsItem(
    private val items: List<Any?>,
    private val openCatInlined: (StreamCategory) -> Unit,
) : Lambda<Unit>(4), Function4<z.b_2, Int, Q.l_2, Int, Unit> {
    override fun invoke(
        b: z.b_2,
        i: Int,
        composer: Q.l_2,
        i1: Int
    ) {
        val composerImpl = composer as p_2
        var dirty: Int = i1
        // When the low two bits of i1 are clear, dirty gets 4 if g(b) is true and 2 otherwise.
        // When bits 0x30 are clear, 32 or 16 is added from e(i).
        if ((i1 and 6) == 0) {
            dirty = (if (composerImpl.g(b)) 4 else 2) or i1
        }
        if ((i1 and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.e(i)) 32 else 16)
        }
        // The mask 0x93 keeps bits 128, 16, 2 and 1. shouldCompose is false only when 128, 16 and
        // 2 are set and 1 is clear; for example, dirty 0x92 gives 146.
        val shouldCompose = (dirty and 0x93) != 146
        if (composerImpl.P(dirty and 1, shouldCompose)) {
            // The cast throws ClassCastException if the element at i is not a StreamCategory.
            val next: StreamCategory = items[i] as StreamCategory
            composerImpl.X(-1726104330)
            val name: String =
                if (next.adult) Y2.m_2.G("\uD83D\uDD12 ", next.name) else next.name
            composerImpl.X(-1633490746)
            // Because or does not short-circuit, both g calls always run. The handler is rebuilt
            // if either call returns true or nothing is stored.
            val argsChanged = composerImpl.g(openCatInlined) or composerImpl.g(next)
            var rememberedValue: Any? = composerImpl.M()
            if (argsChanged || rememberedValue === Q.k_2.a) {
                rememberedValue = CategoryChipClick(openCatInlined, next)
                composerImpl.i0(rememberedValue)
            }
            val onClick = rememberedValue as () -> Unit
            composerImpl.p(false)
            Chip(name, false, null, onClick, composerImpl, 48, 4)
            composerImpl.p(false)
            return
        }
        composerImpl.S()
    }
}
