package com.zenmerio.app

import com.zenmerio.app.data.EliteServer

// invia al server la causa reale del mancato avvio di un contenuto (messaggio ridotto a 160 caratteri)
internal suspend fun sendFailureReport(channel: String, code: String, msg: String) =
    EliteServer.report(channel, code, msg.take(160))
