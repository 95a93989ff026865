/*
 * Hides a live category when invoked as a no-argument callback. It passes the category id to
 * toggleHidden, then shows a long toast naming the category and where to restore it.
 */
package com.zenmerio.app.ui

import android.content.Context
import android.widget.Toast
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.SafeToast
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.data.StreamCategory

/** Oculta a categoria e avisa como mostrá-la de novo. */
internal class CategoryHideAction(
    private val vm: AppViewModel,
    private val category: StreamCategory,
    private val ctx: Context,
) : Function0<Unit> {

    override fun invoke() {
        // The kind is always LIVE, whatever list the category came from.
        vm.toggleHidden(MediaKind.LIVE, category.id)
        SafeToast.show(
            ctx,
            "\"" + category.name + "\" oculta. Para mostrar de novo: \"Categorias ocultas\", no fim desta lista",
            Toast.LENGTH_LONG,
        )
    }
}
