package com.zenmerio.app.ui

import com.zenmerio.app.AppViewModel

/**
 * Corrotina da SearchScreen que executa [AppViewModel.searchLive] com a consulta [q]
 * e devolve o seu resultado.
 */
internal class SearchLiveQuery(
    private val vm: AppViewModel,
    private val q: String,
) : suspend (E3.x_2) -> Any? {
    /**
     * q is fixed when this is built. Every run searches that same text, not any later input.
     */
    override suspend fun invoke(scope: E3.x_2): Any? = vm.searchLive(q)
}
