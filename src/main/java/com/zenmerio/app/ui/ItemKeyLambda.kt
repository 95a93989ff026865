package com.zenmerio.app.ui

/**
 * Chave do item na posição dada: aplica [key] ao elemento da lista.
 */
internal class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val list: List<Any?>
) : Function1<Int, Any?> {
    /**
     * An idx outside the list makes list[idx] throw.
     */
    override fun invoke(idx: Int): Any? = key(list[idx])
}
