package com.zenmerio.app

// Baixa e abre o instalador do TelaDownloader pelo link FIXO (sem consultar API).
internal suspend fun com.zenmerio.app.AppViewModel.runTelaDownloaderInstall(
    srv: com.zenmerio.app.data.EliteServer, context: android.content.Context
) {
    helperProgress = 0f
    try {
        val up = com.zenmerio.app.data.EliteServer.Update(
            0,
            "teladownloader",
            "",
            "https://dl.apps.example/apk/teladownloader.apk"
        )
        val file = srv.download(context, up) { helperProgress = it }
        helperProgress = null
        srv.install(context, file)
    } catch (e: Exception) {
        helperProgress = null
        updateMsg = "Não foi possível baixar o TelaDownloader: ${e.message}"
    }
}
