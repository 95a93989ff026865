package com.zenmerio.app

import android.content.Context
import com.zenmerio.app.data.EliteServer

// Migração: busca no servidor a versão mais recente do novo app
// (com.zenmerio.app), baixa e abre o instalador.
internal suspend fun AppViewModel.runNewAppInstall(
    srv: EliteServer, context: Context
) {
    migrateProgress = 0f
    migrateMsg = null
    try {
        val up = srv.latestFor("com.zenmerio.app")
            ?: throw IllegalStateException("versão não encontrada no servidor")
        val file = srv.download(context, up) { migrateProgress = it }
        migrateProgress = null
        srv.install(context, file)
    } catch (e: Exception) {
        migrateProgress = null
        migrateMsg = "Não foi possível baixar: ${e.message}"
    }
}
