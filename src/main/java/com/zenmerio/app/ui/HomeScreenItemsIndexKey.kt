package com.zenmerio.app.ui

/**
 * Lambda do `items` em HomeScreen passada como `key`: converte o índice recebido no item
 * correspondente de [items] e devolve a chave calculada por [key] para esse item.
 */
class HomeScreenItemsIndexKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * p1 must index into items; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
