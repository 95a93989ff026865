package com.zenmerio.app

import com.zenmerio.app.data.EliteServer

/** Fonte que falhou: avisa o servidor */
suspend private fun reportFailure(channel: String, code: String, msg: String) =
    EliteServer.report(channel, code, msg.take(160))
