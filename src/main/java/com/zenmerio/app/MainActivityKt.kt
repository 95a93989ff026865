/*
 * Full-screen gates and overlay dialogs, all driven by fields of AppViewModel that Compose
 * re-reads on each recomposition. UpdateDialogs is the dispatcher. A forced update wins over a
 * device block, and either one returns early so nothing else draws. Otherwise it layers, in this
 * order, a notice (modal or banner), the update dialog, what's-new, the expiry warning and the
 * update message. Buttons only call model methods or clear model fields, and clearing a field is
 * what makes its dialog disappear. The blocking screens keep D-pad focus inside themselves and
 * close the activity on Back.
 */
@file:JvmName("MainActivityKt")

package com.zenmerio.app

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zenmerio.app.data.EliteServer
import com.zenmerio.app.net.Telemetry
import com.zenmerio.app.ui.AppButton
import com.zenmerio.app.ui.AppColors
import com.zenmerio.app.ui.Logo
import kotlinx.coroutines.delay

@Composable
private fun MustUpdateScreen(vm: AppViewModel) {
    val ctx = LocalContext.current
    val focus = remember { FocusRequester() }
    // Keyed on Unit, so this runs once each time the screen enters composition. requestFocus is
    // wrapped in runCatching because, while a download is shown, no button carries the requester
    // and the call would throw.
    LaunchedEffect(Unit) {
        // Sem update conhecido, confere de novo.
        if (vm.update == null) vm.checkUpdate()
        delay(200)
        runCatching { focus.requestFocus() }
    }
    // Back finishes the activity instead of leaving the screen. If the context is not an Activity,
    // Back does nothing.
    BackHandler { (ctx as? Activity)?.finish() }
    // Tela travada: retém o foco pro controle nunca "sumir" da tela.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Bg)
            .clickable(enabled = false) {}
            .focusProperties { onExit = { cancelFocusChange() } }
            .focusGroup(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 460.dp).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Logo(size = 30)
            Text("Atualização necessária", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(
                "Esta versão (0.9.41) não é mais suportada. Atualize para continuar assistindo.",
                color = AppColors.Text2, fontSize = 15.sp, textAlign = TextAlign.Center,
            )
            val p = vm.updateProgress
            // Progress is checked first, so a running download replaces the buttons even when an
            // update is known. The recheck button only appears when there is neither a download
            // nor a known update.
            when {
                p != null -> {
                    // toInt truncates, so p = 0.457 shows 45%.
                    Text("Baixando… ${(p * 100).toInt()}%", color = Color.White)
                    LinearProgressIndicator(progress = { p }, modifier = Modifier.fillMaxWidth())
                }
                vm.update != null -> AppButton(
                    "Atualizar agora para ${vm.update?.versionName}",
                    { vm.installUpdate(ctx) }, Modifier.focusRequester(focus),
                )
                else -> AppButton("Verificar de novo", { vm.checkUpdate(manual = true) },
                    Modifier.focusRequester(focus))
            }
            Text("Ou baixe em downloads.example/b", color = AppColors.Text2, fontSize = 12.sp)
        }
    }

    // Drawn after the Box, so it sits over the locked screen. Either close path sets updateMsg to
    // null, and the next recomposition removes the dialog.
    vm.updateMsg?.let { msg ->
        AlertDialog(
            onDismissRequest = { vm.updateMsg = null },
            confirmButton = { TextButton(onClick = { vm.updateMsg = null }) { Text("OK") } },
            text = { Text(msg) },
        )
    }
}

/** App antigo: uma tela só, que leva à instalação do app novo e depois à remoção deste. */
@Composable
internal fun MigrateScreen(vm: AppViewModel) {
    val ctx = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Back from the installer with the new app in place, this one offers to remove itself.
    DisposableEffect(owner) {
        // Fires on every ON_RESUME, not just the first, so coming back from the installer with the
        // new app present raises the removal question again even after it was dismissed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && Migration.installed(ctx, Migration.NEW_APP)) vm.askRemoveOld = true
        }
        owner.lifecycle.addObserver(observer)
        // The last expression of a DisposableEffect block is its disposal result, run when owner
        // changes or the screen leaves composition.
        MigrateScreenDisposable(owner, observer)
    }
    Box(modifier = Modifier.fillMaxSize().background(AppColors.Bg), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.widthIn(max = 460.dp).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Logo(size = 30)
            Text("Nova versão do app", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(
                "Este app foi substituído pelo novo Elite P2P. Instale a versão nova para continuar assistindo.",
                color = AppColors.Text2, fontSize = 15.sp, textAlign = TextAlign.Center,
            )
            // While a download is in progress the install and later buttons are hidden, so the
            // install cannot be started twice.
            val p = vm.migrateProgress
            if (p != null) {
                Text("Baixando… ${(p * 100).toInt()}%", color = Color.White)
                LinearProgressIndicator(progress = { p }, modifier = Modifier.fillMaxWidth())
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    AppButton("Instalar o novo app", { vm.installNewApp(ctx) })
                    // This only sets migrateLater on the model; the screen itself never reads that
                    // flag.
                    AppButton("Depois", { vm.migrateLater = true }, primary = false)
                }
            }
            Text("Ou baixe em ${vm.migrateTo}", color = AppColors.Text2, fontSize = 12.sp)
        }
    }
    vm.migrateMsg?.let { msg ->
        AlertDialog(onDismissRequest = { vm.migrateMsg = null }, confirmButton = MigrateScreenClearMsg(vm), text = { Text(msg) })
    }
    // Dismissing only clears askRemoveOld; the confirm and dismiss buttons come from the helper
    // lambdas built with vm and ctx.
    if (vm.askRemoveOld) {
        AlertDialog(
            onDismissRequest = { vm.askRemoveOld = false },
            confirmButton = DismissAndRemoveOld(vm, ctx),
            dismissButton = AskRemoveOldClear(vm),
            title = { Text("Remover o app antigo?") },
            text = { Text("O novo app já está instalado. Este pode ser removido.") },
        )
    }
}

/** Versão modificada/não oficial: não funciona; orienta reinstalar o original. */
@Composable
internal fun UnofficialScreen() {
    val ctx = LocalContext.current
    // Keyed on Unit, so the report is sent once per entry into composition, not on each
    // recomposition. The screen has no buttons and no Back handler.
    LaunchedEffect(Unit) { Telemetry.tamper(ctx, "tela de versão não oficial") }
    Box(modifier = Modifier.fillMaxSize().background(AppColors.Bg), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.widthIn(max = 460.dp).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Logo(size = 30)
            Text("Versão não oficial", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(
                "Este app foi modificado e não funciona. Instale o Elite P2P original:",
                color = AppColors.Text2, fontSize = 15.sp, textAlign = TextAlign.Center,
            )
            Text("downloads.example/b", color = AppColors.Accent2, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Telas de bloqueio e sobreposições: aviso, atualização, "o que mudou", vencimento e mensagens. */
@Composable
internal fun UpdateDialogs(vm: AppViewModel) {
    val context = LocalContext.current
    // The order sets precedence: a forced update hides a device block, and either return skips
    // every notice and dialog below.
    if (vm.mustUpdate) {
        MustUpdateScreen(vm); return
    }
    vm.deviceBlock?.let {
        DeviceBlockScreen(vm, it); return
    }
    // Aviso: normais como faixa inline no topo; só `dialog` usa AlertDialog modal.
    vm.notice?.let { n ->
        if (n.dialog) {
            // Both the modal and the banner close through closeNotice, so the model decides what
            // comes next.
            AlertDialog(
                onDismissRequest = { vm.closeNotice() },
                confirmButton = { TextButton(onClick = { vm.closeNotice() }) { Text("OK") } },
                title = { Text(if (n.warning) "⚠️ Aviso" else "Aviso") },
                text = { Text(n.text, fontSize = 15.sp) },
            )
        } else {
            NoticeBanner(n) { vm.closeNotice() }
        }
    }
    // Atualização só quando já na home.
    val u = vm.update
    // The dialog waits for Phase.READY, and vm.update persists until then. progress is read once
    // per recomposition. While it is non-null, both buttons are disabled and outside taps are
    // ignored, so a download cannot be abandoned midway.
    if (u != null && vm.phase == Phase.READY) {
        val progress = vm.updateProgress
        AlertDialog(
            // Não fecha enquanto baixa.
            onDismissRequest = { if (progress == null) vm.update = null },
            confirmButton = {
                TextButton(onClick = { vm.installUpdate(context) }, enabled = progress == null) { Text("Atualizar") }
            },
            dismissButton = {
                TextButton(onClick = { vm.update = null }, enabled = progress == null) { Text("Depois") }
            },
            title = {
                Text(if (vm.updateRetry) "Atualização não concluída" else "Nova versão ${u.versionName}")
            },
            text = {
                Column {
                    // The retry text replaces the release notes. Notes appear only when this is
                    // not a retry and they are not blank.
                    if (vm.updateRetry) {
                        Text(
                            "A versão ${u.versionName} foi baixada, mas o Android não terminou de instalar. Toque em Atualizar e, na tela do instalador, confirme em \"Instalar\".",
                            fontSize = 14.sp,
                        )
                    } else if (u.notes.isNotBlank()) {
                        Text(u.notes, fontSize = 14.sp)
                    }
                    if (progress != null) {
                        Text("Baixando… ${(progress * 100).toInt()}%", Modifier.heightIn(min = 24.dp), fontSize = 13.sp)
                        LinearProgressIndicator(progress = { progress }, modifier = Modifier.heightIn(min = 4.dp))
                    }
                }
            },
        )
    }
    // whatsNew and expiryWarning also wait for READY. They can be open together with the update
    // dialog, and the later one in this function is drawn on top.
    vm.whatsNew?.let { msg ->
        if (vm.phase == Phase.READY) {
            AlertDialog(
                onDismissRequest = { vm.dismissWhatsNew() },
                confirmButton = { TextButton(onClick = { vm.dismissWhatsNew() }) { Text("OK") } },
                title = { Text("Novidades") },
                text = { Text(msg, fontSize = 14.sp) },
            )
        }
    }
    vm.expiryWarning?.let { msg ->
        if (vm.phase == Phase.READY) {
            AlertDialog(
                onDismissRequest = { vm.expiryWarning = null },
                confirmButton = { TextButton(onClick = { vm.expiryWarning = null }) { Text("OK") } },
                title = { Text("Assinatura") },
                text = { Text(msg, fontSize = 15.sp) },
            )
        }
    }
    // Unlike the dialogs above, updateMsg is shown in any phase.
    vm.updateMsg?.let { msg ->
        AlertDialog(
            onDismissRequest = { vm.updateMsg = null },
            confirmButton = { TextButton(onClick = { vm.updateMsg = null }) { Text("OK") } },
            text = { Text(msg) },
        )
    }
}

/** Faixa inline de aviso no topo; fecha ao toque. */
@Composable
private fun NoticeBanner(n: EliteServer.Notice, onClose: () -> Unit) {
    // Some sozinho depois de 20 s (toque fecha antes). `dialog` não passa aqui.
    var visible by remember(n.id) { mutableStateOf(true) }
    // Both the remembered flag and this timer are keyed on n.id, so a new notice id resets
    // visibility and restarts the 20 s countdown. Auto-hiding does not call onClose, so vm.notice
    // stays set while the banner is hidden.
    LaunchedEffect(n.id) { delay(20_000L); visible = false }
    if (!visible) return
    Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.TopCenter) {
        Row(
            modifier = Modifier
                .widthIn(max = 760.dp)
                .padding(horizontal = 12.dp)
                .background(if (n.warning) Color(0xFFB45309) else AppColors.Accent, RoundedCornerShape(12.dp))
                .clickable { onClose() }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(if (n.warning) "⚠️" else "ℹ️", fontSize = 18.sp)
            // A weight with fill = false lets a long text wrap within the 760 dp limit without
            // stretching a short notice to full width.
            Text(n.text, Modifier.weight(1f, fill = false), color = Color.White, fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold)
        }
    }
}

/** Conta aberta em outro aparelho: continuar aqui ou sair. */
@Composable
private fun DeviceBlockScreen(model: AppViewModel, block: AppViewModel.DeviceBlock) {
    // Keyed on block, so switching between Conflict and Kicked requests focus again after the 200
    // ms wait. runCatching keeps a failed request from crashing the effect.
    val focus = remember { FocusRequester() }
    LaunchedEffect(block) { delay(200); runCatching { focus.requestFocus() } }
    val ctx = LocalContext.current
    // As on the update screen, Back closes the activity rather than returning past the block.
    BackHandler { (ctx as? Activity)?.finish() }
    // Retém o foco pra controle não escapar da tela.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Bg)
            .focusProperties { onExit = { cancelFocusChange() } }
            .focusGroup(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 520.dp).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Logo(size = 28)
            // The when must cover both block kinds to yield the title, body and button text. For
            // example, device "TV" and a blank city give "…aberta agora em: TV." followed by the
            // one-device text. A blank device falls back to the generic wording, and a blank city
            // adds nothing.
            val (title, body, btn) = when (block) {
                is AppViewModel.DeviceBlock.Conflict -> Triple(
                    "Conta em uso em outro aparelho",
                    "Esta conta está aberta agora em: " +
                        (if (block.device.isBlank()) "outro aparelho" else block.device) +
                        (if (block.city.isBlank()) "" else " (${block.city})") +
                        ".\nSua assinatura permite 1 aparelho por vez. Se continuar aqui, o outro aparelho será bloqueado.",
                    "Continuar neste aparelho",
                )
                // Kicked is matched without "is", so it is compared as a single value rather than
                // checked as a type.
                AppViewModel.DeviceBlock.Kicked -> Triple(
                    "Sua conta foi aberta em outro aparelho",
                    "Este aparelho foi desconectado porque a conta passou a ser usada em outro lugar.\nSe quiser usar aqui, o outro aparelho será bloqueado.",
                    "Usar neste aparelho",
                )
            }
            Text(title, color = Color.White, fontSize = 23.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Text(body, color = AppColors.Text2, fontSize = 15.sp, textAlign = TextAlign.Center)
            // While deviceBusy is true the label switches to the waiting text and taps are
            // ignored, so useThisDevice cannot run twice at once.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Enquanto o login roda (deviceBusy), o botão não repete a ação.
                AppButton(
                    if (model.deviceBusy) "Aguarde…" else btn,
                    { if (!model.deviceBusy) model.useThisDevice() },
                    Modifier.focusRequester(focus),
                )
                // Leaving is not guarded by deviceBusy and can be tapped while the login is still
                // running.
                AppButton("Sair", { model.leaveDevice() }, primary = false)
            }
        }
    }
}
