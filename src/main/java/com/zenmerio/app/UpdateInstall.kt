package com.zenmerio.app

import android.content.Context
import android.os.Build
import com.zenmerio.app.data.AutoUpdate
import com.zenmerio.app.data.EliteServer

// Baixa a atualização e abre o instalador.
internal suspend fun AppViewModel.runUpdateInstall(
    context: Context, u: EliteServer.Update,
    srv: EliteServer
) {
    updateProgress = 0f
    try {
        // Se já temos esta versão pronta NÃO baixa de novo.
        // Senão baixa e marca pronta.
        val ready = AutoUpdate.readyFile(context, u)
        val file = ready ?: srv.download(context, u) { updateProgress = it }
            .also { AutoUpdate.markReady(context, u, it) }
        updateProgress = null
        // Guarda o "Novidades do app": grava versão e notas desta atualização
        // para o app mostrar depois do update.
        store.putText("whats_new", "${u.versionCode}|${u.versionName}|${u.notes}")
        // Marca a atualização em andamento para a próxima abertura.
        store.putText("update_attempt", u.versionCode.toString())
        val sdk = Build.VERSION.SDK_INT
        // Install via Session API só em API 31+; se não der, cai no install
        // com diálogo.
        val ok = sdk >= Build.VERSION_CODES.S && AutoUpdate.sessionInstall(context, file, false)
        if (!ok) srv.install(context, file)
        update = null
    } catch (e: Exception) {
        updateProgress = null
        updateMsg = "Não foi possível baixar a atualização: ${e.message}"
    }
}
