package com.zenmerio.app.ui

/**
 * Lambda padrão do `items` em HomeScreen: retorna null para qualquer item.
 */
object HomeScreenItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * Always null for any argument, null included, so no item gets a value.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
