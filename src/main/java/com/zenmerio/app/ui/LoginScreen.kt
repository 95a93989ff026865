/*
 * Shows the login screen, with a username and password form and, on wide layouts, a panel for
 * signing in from a phone. The form reads vm.phase and vm.loginError and sends credentials through
 * vm.login. LoginField on TV shows a read-only row until OK is pressed, then swaps in a real text
 * field, and Back or Done swaps it back. QrLoginPanel runs one coroutine loop: get a pairing, poll
 * it, and log in with the credentials it returns. Bumping its round counter restarts the loop.
 */
package com.zenmerio.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.Phase
import com.zenmerio.app.data.EliteServer
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Tela de login: usuário e senha e, em telas largas, o painel de login
 * pelo celular (QR code / link de pareamento).
 */
@Composable
fun LoginScreen(vm: AppViewModel) {
    // Seeded once from the saved credentials. remember has no key, so later changes to
    // vm.savedUsername never overwrite what the user has typed.
    var user by remember { mutableStateOf(vm.savedUsername) }
    var pass by remember { mutableStateOf(vm.savedPassword) }
    // Derived from the view model on each recomposition. It disables both fields and swaps the
    // button for a spinner while a login is running.
    val loading = vm.phase == Phase.LOGGING_IN
    // The username must contain a non-space character, while any non-empty password passes. For
    // example, user "  " with pass "x" gives false, but user "a" with pass " " gives true.
    val canSubmit = !loading && user.isNotBlank() && pass.isNotEmpty()
    val submit = {
        if (canSubmit) {
            // Only the username is trimmed. The password is sent exactly as typed.
            vm.login(user.trim(), pass)
        }
    }

    Box(
        Modifier.fillMaxSize().background(
            Brush.verticalGradient(listOf(AppColors.Accent.copy(alpha = 0.35f), AppColors.Bg)),
        ),
        contentAlignment = Alignment.Center,
    ) {
        // When wide, the row is fixed at 450dp and the QR panel is shown beside the form.
        // Otherwise only the form is shown and it scrolls vertically.
        val wide = LocalUi.current.wide
        Row(
            Modifier
                .padding(horizontal = 24.dp, vertical = 16.dp)
                .then(if (wide) Modifier.height(450.dp) else Modifier),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The scroll modifier is added only when not wide. In wide mode the column instead
            // fills the row's fixed height.
            Column(
                Modifier
                    .widthIn(max = 380.dp)
                    .fillMaxWidth()
                    .then(if (wide) Modifier.fillMaxHeight() else Modifier)
                    .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(20.dp))
                    .then(if (wide) Modifier else Modifier.verticalScroll(rememberScrollState()))
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    Modifier.size(44.dp).background(AccentBrush, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Rounded.PlayArrow, null, Modifier.size(26.dp), tint = Color.White)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Elite", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
                    Text(
                        " P2P",
                        style = TextStyle(brush = AccentBrush, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold),
                    )
                }
                Text("Entre com seu usuário e senha", color = AppColors.Text2, fontSize = 13.sp)

                // Incrementado pelo "próximo" do usuário: pede ao campo de senha que entre em edição.
                var passFocus by remember { mutableIntStateOf(0) }
                // Next on the username field bumps passFocus. The password field receives it as
                // startEditing, and each new value reruns its effect.
                LoginField(
                    "Usuário", user, { user = it }, Icons.Rounded.Person,
                    password = false,
                    enabled = !loading,
                    onNext = { passFocus++ },
                    onDone = {},
                )
                // Done on the password field calls submit, which does nothing unless canSubmit is
                // true.
                LoginField(
                    "Senha", pass, { pass = it }, Icons.Rounded.Lock,
                    password = true,
                    enabled = !loading,
                    startEditing = passFocus,
                    onDone = { submit() },
                )
                // The 28dp box keeps its height whether or not an error is shown, so showing one
                // does not push the button down.
                Box(Modifier.fillMaxWidth().height(28.dp), contentAlignment = Alignment.Center) {
                    val loginError = vm.loginError
                    if (loginError != null) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Rounded.Warning, null, Modifier.size(18.dp), tint = Color(0xFFFFA726))
                            Text(
                                loginError,
                                color = Color(0xFFFFA726),
                                fontSize = 13.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                    }
                }
                // While loading, no button is composed, so a second login cannot start from here.
                if (loading) {
                    Box(Modifier.fillMaxWidth().height(44.dp), contentAlignment = Alignment.Center) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            CircularProgressIndicator(
                                Modifier.size(20.dp),
                                color = AppColors.Accent,
                                strokeWidth = 2.dp,
                            )
                            Text("Conectando…", color = Color.White)
                        }
                    }
                } else {
                    // The button stays clickable when canSubmit is false. Only its colour is
                    // dimmed, and submit ignores the tap.
                    AppButton(
                        "Entrar",
                        { submit() },
                        Modifier.fillMaxWidth(),
                        color = if (canSubmit) AppColors.Accent else AppColors.Accent.copy(alpha = 0.4f),
                    )
                }
            }
            // fillMaxHeight makes the panel match the row's 450dp height, so both cards line up.
            if (wide) {
                QrLoginPanel(vm, Modifier.fillMaxHeight())
            }
        }
    }
}

/**
 * Renders one credential field. On TV it shows a read-only row until OK; pressing OK, or
 * startEditing rising above 0, sets editing, which swaps in an OutlinedTextField with focus moved
 * into it. The editing flag changes what is shown only when isTv is true.
 */
@Composable
private fun LoginField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    icon: ImageVector,
    password: Boolean,
    enabled: Boolean,
    onNext: () -> Unit = {},
    startEditing: Int = 0,
    onDone: () -> Unit,
) {
    val tv = LocalUi.current.isTv
    var editing by remember { mutableStateOf(false) }
    // Keyed on startEditing, so every increment reruns it. The initial 0 and a disabled field
    // leave editing unchanged.
    LaunchedEffect(startEditing) {
        if (startEditing > 0 && enabled) {
            editing = true
        }
    }
    val displayFocus = remember { FocusRequester() }
    // Ao sair da edição no TV, devolve o foco ao campo de exibição.
    var refocus by remember { mutableStateOf(false) }

    // No TV o campo fica só em exibição até o OK: evita abrir o teclado a cada foco.
    if (tv && !editing) {
        // refocus is set when leaving edit mode through Back or Done. This effect then runs once
        // the display row is back in composition.
        if (refocus) {
            LaunchedEffect(Unit) {
                // The 60ms wait gives the newly composed row time to attach displayFocus.
                // runCatching stops a requester that is not yet attached from throwing.
                delay(60)
                runCatching { displayFocus.requestFocus() }
                // Clearing the flag stops the effect from running again on later visits to this
                // branch unless an edit ends again.
                refocus = false
            }
        }
        Focusable(
            onClick = {
                if (enabled) {
                    editing = true
                }
            },
            modifier = Modifier.fillMaxWidth().focusRequester(displayFocus),
            shape = RoundedCornerShape(8.dp),
            scale = 1.02f,
        ) { focused ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = if (focused) 0.16f else 0.06f))
                    .padding(horizontal = 14.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(icon, null, tint = if (focused) AppColors.Accent else AppColors.Text2)
                Column(Modifier.weight(1f)) {
                    Text(label, color = AppColors.Text2, fontSize = 12.sp)
                    Text(
                        when {
                            value.isEmpty() -> "Aperte OK para digitar"
                            // Dots are capped at 16, so a 20-character password shows 16 dots, and
                            // its true length is not revealed past that.
                            password -> "•".repeat(minOf(value.length, 16))
                            else -> value
                        },
                        color = if (value.isEmpty()) AppColors.Text2 else Color.White,
                        fontSize = 16.sp,
                        maxLines = 1,
                    )
                }
            }
        }
        // The early return means display mode never composes the text field, so no keyboard opens
        // until OK is pressed.
        return
    }

    val fr = remember { FocusRequester() }
    if (tv) {
        // The Unit key runs this each time the text field enters composition, which is every time
        // edit mode starts on TV.
        LaunchedEffect(Unit) {
            runCatching { fr.requestFocus() }
        }
        // Registered only while editing on TV. Back leaves edit mode and asks for focus to return
        // to the display row, instead of leaving the screen.
        BackHandler {
            editing = false
            refocus = true
        }
    }
    // The username field uses ImeAction.Next and the password field uses Done. Next clears editing
    // without setting refocus, because focus is meant to pass to the password field through
    // onNext.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth().then(if (tv) Modifier.focusRequester(fr) else Modifier),
        enabled = enabled,
        label = { Text(label) },
        leadingIcon = { Icon(icon, null) },
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (password) KeyboardType.Password else KeyboardType.Text,
            imeAction = if (password) ImeAction.Done else ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                editing = false
                refocus = true
                onDone()
            },
            onNext = {
                editing = false
                onNext()
            },
        ),
        singleLine = true,
        colors = fieldColors(),
    )
}

/**
 * Public, so other text fields can reuse the white-on-transparent style with accent highlights.
 */
@Composable
fun fieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    disabledTextColor = Color.White.copy(alpha = 0.6f),
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    cursorColor = AppColors.Accent,
    focusedBorderColor = AppColors.Accent,
    unfocusedBorderColor = Color.White.copy(alpha = 0.18f),
    focusedLabelColor = AppColors.Accent,
    unfocusedLabelColor = AppColors.Text2,
    focusedLeadingIconColor = AppColors.Accent,
    unfocusedLeadingIconColor = AppColors.Text2,
)

/**
 * Entra pelo celular: pede um código de pareamento ao servidor, mostra o QR
 * e consulta até o celular entregar as credenciais. Expirado ou com erro,
 * gera um código novo.
 */
@Composable
private fun QrLoginPanel(vm: AppViewModel, modifier: Modifier = Modifier) {
    // A null pairing means no code is available yet, so the panel shows a spinner and hides the
    // manual-entry text.
    var pairing by remember { mutableStateOf<EliteServer.Pairing?>(null) }
    var status by remember { mutableStateOf("Gerando QR Code…") }
    // Each increment changes the LaunchedEffect key, which cancels the running loop and starts a
    // fresh pairing attempt.
    var round by remember { mutableIntStateOf(0) }

    // Every round clears the old pairing first, so a stale QR code is never shown while a new one
    // is requested.
    LaunchedEffect(round) {
        pairing = null
        status = "Gerando QR Code…"
        val p = try {
            EliteServer.newPairing()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            status = "Sem conexão com o servidor do QR Code. Tentando de novo…"
            // After a failed request the loop waits 10 seconds, then retries through a new round.
            delay(10_000)
            round++
            return@LaunchedEffect
        }
        pairing = p
        status = "Aponte a câmera do celular para o QR Code"
        // Polling stops 5 seconds before the code expires. For example, with expiresInSec 120, no
        // new poll starts more than 115 seconds after the pairing arrived.
        val deadline = System.currentTimeMillis() + p.expiresInSec * 1000L - 5_000
        while (System.currentTimeMillis() < deadline) {
            delay(3_000)
            val creds = try {
                // Polls every 3 seconds. A null result or a passing error keeps polling, an
                // IllegalStateException drops this code, and a non-null pair ends the loop.
                EliteServer.poll(p)
            } catch (e: CancellationException) {
                throw e
            } catch (e: IllegalStateException) {
                // Código recusado pelo servidor: gera outro.
                break
            } catch (e: Exception) {
                // Falha passageira: tenta de novo na próxima volta.
                null
            }
            if (creds != null) {
                status = "Recebido! Entrando…"
                // first is passed as the username and second as the password.
                vm.login(creds.first, creds.second)
                // Suspends until the login attempt finishes. If the phase has already moved on
                // when collection starts, this returns at once.
                snapshotFlow { vm.phase }.first { it != Phase.LOGGING_IN }
                // Login recusado: volta a mostrar um código novo.
                if (vm.phase == Phase.LOGGED_OUT) round++
                return@LaunchedEffect
            }
        }
        // Reached when the deadline passes or the server refuses the code. Either way a new code
        // is generated.
        round++
    }

    // The 480-pixel QR bitmap is rebuilt only when the pairing changes, not on every
    // recomposition.
    val qr = remember(pairing) {
        pairing?.let { EliteServer.qrBitmap(it.url, 480).asImageBitmap() }
    }

    Column(
        Modifier
            .widthIn(max = 340.dp)
            .then(modifier)
            .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(20.dp))
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Entrar pelo celular", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Box(
            Modifier
                .size(172.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(10.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (qr != null) {
                Image(bitmap = qr, contentDescription = null, modifier = Modifier.fillMaxSize())
            } else {
                CircularProgressIndicator(color = AppColors.Accent)
            }
        }
        Text(
            status,
            color = AppColors.Text2,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        val p = pairing
        if (p != null) {
            Text("ou acesse no navegador", color = AppColors.Text2, fontSize = 12.sp)
            val host = p.url.substringBefore("/p/", p.url).removePrefix("https://")
            Text(
                "$host/entrar",
                color = AppColors.Accent2,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Text("e digite o código:", color = AppColors.Text2, fontSize = 12.sp)
            // The same pairing code is printed for typing into the browser page, with wide letter
            // spacing.
            Text(
                p.code,
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 4.sp,
            )
        }
    }
}
