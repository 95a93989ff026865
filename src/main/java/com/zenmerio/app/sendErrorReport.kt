package com.zenmerio.app

import android.app.Application
import com.zenmerio.app.net.Telemetry

// telemetria completa errore (con dettaglio)
internal suspend fun sendErrorReport(app: Application, user: String?, kind: String, title: String, msg: String, detail: String) =
    Telemetry.error(app, user, kind, title, msg, detail)
