package com.zenmerio.app.ui

/**
 * Lambda do `items` em HomeScreen passada como `contentType`: converte o índice recebido no item
 * correspondente de [items] e devolve o tipo de conteúdo calculado por [contentType] para esse item.
 */
class HomeScreenItemsIndexContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Same lookup as the key lambda: p1 must be a valid index into items, else
     * IndexOutOfBoundsException.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
