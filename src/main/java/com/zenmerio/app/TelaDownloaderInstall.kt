/*
 * Downloads the TelaDownloader APK from a fixed URL, tracking progress in helperProgress, then
 * opens the installer; any exception instead clears progress and sets updateMsg.
 */
package com.zenmerio.app

import android.content.Context
import com.zenmerio.app.data.EliteServer

// Baixa e abre o instalador do TelaDownloader pelo link FIXO (sem consultar API).
internal suspend fun AppViewModel.runTelaDownloaderInstall(
    srv: EliteServer, context: Context
) {
    helperProgress = 0f
    try {
        val up = EliteServer.Update(
            0,
            "teladownloader",
            "",
            "https://dl.apps.example/apk/teladownloader.apk"
        )
        val file = srv.download(context, up) { helperProgress = it }
        helperProgress = null
        srv.install(context, file)
    } catch (e: Exception) {
        // Also cleared on failure so progress never stays at a partial value.
        helperProgress = null
        updateMsg = "Não foi possível baixar o TelaDownloader: ${e.message}"
    }
}
