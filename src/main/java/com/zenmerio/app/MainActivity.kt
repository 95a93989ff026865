package com.zenmerio.app

import android.app.UiModeManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.net.Integrity
import com.zenmerio.app.net.Tamper
import com.zenmerio.app.p2p.Playback
import com.zenmerio.app.ui.AppColors
import com.zenmerio.app.ui.EliteTheme
import com.zenmerio.app.ui.LocalUi
import com.zenmerio.app.ui.LoginScreen
import com.zenmerio.app.ui.MainScreen
import com.zenmerio.app.ui.UiSpec

class MainActivity : ComponentActivity() {
    private val vm: AppViewModel by viewModels()

    // Migração: recebe credenciais do app antigo via Intent.
    private val pullLogin = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { r ->
        if (r.resultCode == RESULT_OK) {
            val u = r.data?.getStringExtra("u")
            val p = r.data?.getStringExtra("p")
            val d = r.data?.getStringExtra("d")
            // The user must be non-blank and the password non-empty, so a whitespace-only password
            // still passes. d may be null.
            if (!u.isNullOrBlank() && !p.isNullOrEmpty()) vm.migrateLogin(u, p, d)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Tamper.warmUp(this)
        // Migração: só no perfil sem login salvo próprio.
        if (savedInstanceState == null && !vm.hasSavedLogin()) {
            // Runs only on first creation, so a rotation or recreation never relaunches the
            // migration request. runCatching keeps onCreate going if launching the returned Intent
            // throws, such as when no activity can handle it.
            Migration.pullIntent(this)?.let { i ->
                runCatching { pullLogin.launch(i) }
            }
        }
        // Detecta Android TV em runtime (modo UI + leanback + fire_tv + ausência de
        // touchscreen). Qualquer dispositivo sem touchscreen é tratado como TV
        // (UI de controle remoto com foco).
        val uiMgr = getSystemService(UI_MODE_SERVICE) as? UiModeManager
        val tvMode = uiMgr?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        val hasSystemTv = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                packageManager.hasSystemFeature("amazon.hardware.fire_tv") || tvMode
        val noTouch = !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        // Lack of a touchscreen alone makes this true, so such a device gets the focus-driven TV
        // spec even without leanback or TV UI mode.
        val isTv = hasSystemTv || noTouch
        setContent {
            // The screen width in dp. It is re-read on configuration changes, so rotating switches
            // specs.
            val widthDp = LocalConfiguration.current.screenWidthDp
            val spec = when {
                // TV: leitura confortável à distância.
                isTv -> UiSpec(isTv = true, wide = true, poster = 118.dp, hPad = 40.dp, hero = 360.dp)
                // TV is checked first, so a TV always gets its spec whatever its width. Otherwise
                // a width of 720 gets the tablet spec and 411 gets the phone spec.
                widthDp >= 700 -> UiSpec(isTv = false, wide = true, poster = 140.dp, hPad = 32.dp, hero = 440.dp)
                else -> UiSpec(isTv = false, wide = false, poster = 108.dp, hPad = 16.dp, hero = 420.dp)
            }.copy(lite = vm.liteMode)
            EliteTheme {
                CompositionLocalProvider(LocalUi provides spec) {
                    Box(Modifier.fillMaxSize().background(AppColors.bg)) {
                    // Integridade: se a app foi re-empacotada/clonada, mostra aviso de
                    // APP NÃO OFICIAL no lugar das telas normais.
                    val genuine = remember { Integrity.isGenuine(this@MainActivity) }
                    if (!genuine) { UnofficialScreen() }
                    // Migração: app ANTIGO desta framework ⇒ UMA tela empurrando pra versão
                    // nova (nunca chega ao login/player legados). App novo segue o fluxo normal.
                    else if (Migration.isOldApp() && vm.migrateTo != null && !vm.migrateLater) {
                        MigrateScreen(vm)
                    } else if (vm.phase == Phase.READY) MainScreen(vm)
                    else LoginScreen(vm)
                    // This sits outside the screen chain, so update dialogs show over every
                    // screen, including the unofficial one.
                    UpdateDialogs(vm)
                    // Oferta o Modo Leve quando a fase chega a READY.
                    LaunchedEffect(vm.phase) { if (vm.phase == Phase.READY) vm.maybeSuggestLite() }
                    // Only the decline button calls setLite(false). Confirming just dismisses and
                    // leaves liteMode as it is.
                    if (vm.suggestLite) AlertDialog(
                        onDismissRequest = { vm.dismissSuggestLite() },
                        title = { Text("Melhore o desempenho?") },
                        text = {
                            Text("Detectamos travadinhas na reprodução. Ligar o Modo Leve desativa " +
                                "o fundo animado (as capas continuam normais) e libera o aparelho " +
                                "pro vídeo. Pode ser desativado a qualquer momento no menu.")
                        },
                        confirmButton = { TextButton({ vm.dismissSuggestLite() }) { Text("Obrigado") } },
                        dismissButton = {
                            TextButton({ vm.setLite(false); vm.dismissSuggestLite() }) { Text("Não, obrigado") }
                        }
                    )
                    // Crash anterior: mostra a MENSAGEM na tela para foto e envio ao suporte.
                    vm.lastCrash?.let { crash ->
                        AlertDialog(
                            onDismissRequest = { vm.lastCrash = null },
                            confirmButton = { TextButton({ vm.lastCrash = null }) { Text("Fechar") } },
                            title = { Text("O app encontrou um erro") },
                            text = {
                                Column(
                                    Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState(), reverseScrolling = true)
                                ) {
                                    // The column scrolls in reverse, so it opens at the end of the
                                    // text. heightIn caps it at 360dp, so a long crash text
                                    // scrolls instead of growing the dialog.
                                    Text("Tire uma foto desta tela e envie para o suporte:",
                                        fontSize = 13.sp)
                                    Text(crash, fontSize = 10.sp, fontFamily = FontFamily.Monospace)
                                }
                            }
                        )
                    }
                    }
                }
            }
        }
    }

    override fun onResume() {
        // The flag is cleared both here and in onStart, so any return to the foreground undoes
        // what onUserLeaveHint set.
        Playback.userLeft.value = false
        super.onResume()
    }

    // Retomada visível: revalida via vm.onForeground().
    override fun onStart() {
        Playback.userLeft.value = false
        super.onStart()
        // This also runs on first launch and after every recreation, not only on return from the
        // background.
        vm.onForeground()
    }

    override fun onUserLeaveHint() {
        // Sinaliza que o usuário está saindo do app (ex.: HOME).
        super.onUserLeaveHint()
        // Android calls this only when the user chooses to leave, such as pressing HOME, so other
        // ways of losing the foreground leave the flag false.
        Playback.userLeft.value = true
    }
}
