package com.zenmerio.app.ui

/**
 * Tipo de conteúdo padrão dos itens da lista: sempre `null`.
 */
internal object NullItemKey : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored, so every item shares one null content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
