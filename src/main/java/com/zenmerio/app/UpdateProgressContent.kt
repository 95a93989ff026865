/*
 * Returns composable content for the update dialog body. It shows either a retry message or the
 * update's notes, then download progress whenever progress is non-null.
 */
package com.zenmerio.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenmerio.app.data.EliteServer

internal fun UpdateProgressContent(
    vm: AppViewModel,
    u: EliteServer.Update,
    progress: Float?,
): @Composable () -> Unit = {
    Column {
        // The retry text takes precedence, so u.notes is hidden while vm.updateRetry is true. When
        // notes are blank and there is no retry, no text appears.
        if (vm.updateRetry) {
            Text(
                "A versão ${u.versionName} foi baixada, mas o Android não " +
                        "terminou de instalar. Toque em Atualizar e, na tela " +
                        "do instalador, confirme em \"Instalar\".",
                fontSize = 14.sp,
            )
        } else if (u.notes.isNotBlank()) {
            Text(u.notes, fontSize = 14.sp)
        }
        if (progress != null) {
            // Progress is a fraction that is scaled to a percent and truncated, so 0.457 shows as
            // 45%.
            Text(
                "Baixando… ${(progress * 100).toInt()}%", fontSize = 13.sp,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
            // The indicator reads the same fraction through a lambda, matching the percent text
            // above it.
            LinearProgressIndicator(
                { progress }, Modifier.padding(horizontal = 4.dp),
            )
        }
    }
}
