package com.zenmerio.app.ui

/**
 * Tipo de conteúdo do item na posição dada: aplica [contentType] ao elemento da lista.
 */
internal class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val list: List<Any?>
) : Function1<Int, Any?> {
    /**
     * An idx outside the list makes list[idx] throw; a null from contentType is returned as is.
     */
    override fun invoke(idx: Int): Any? = contentType(list[idx])
}
