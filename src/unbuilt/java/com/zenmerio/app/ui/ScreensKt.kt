package com.zenmerio.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel
import com.zenmerio.app.data.MediaKind
import com.zenmerio.app.net.SecureDns
import kotlinx.coroutines.launch

private var homeCache: Pair<Long, HomeData>? = null
private val browseCache = HashMap<MediaKind, BrowseData>()

// Conta (painel do usuário): usuário, status, validade, plano.
@Composable fun AccountScreen(vm: AppViewModel) {
    val ui = LocalUi.current
    val u = vm.user
    val scroll = rememberScrollState()
    val scope = rememberCoroutineScope()
    // Ao focar os botões, rola a conta de volta ao topo.
    val toTop: (FocusState) -> Unit = remember(scope, scroll) {
        { if (it.isFocused) scope.launch { scroll.animateScrollTo(0) } }
    }
    // Built from the remembered toTop, so every recomposition passes the same focus callback to
    // the buttons.
    val buttonsModifier = Modifier.onFocusChanged(toTop)
    // Info and buttons are lambdas so the same content can be placed in either layout without
    // being duplicated.
    val info = @Composable {
        Column(
            Modifier.widthIn(max = 640.dp).fillMaxWidth()
                .background(Color.White.copy(alpha = 0.06f), RoundedCornerShape(14.dp))
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
        // With no user loaded, the view model's username is shown and the other fields show "-".
        InfoRow("Usuário", u?.username ?: vm.username)
        InfoRow("Status", u?.statusText ?: "-")
        InfoRow("Válido até", u?.expirationText ?: "-")
        // Plan and contact rows appear only when the value is non-null and non-blank.
        u?.plan?.takeIf { it.isNotBlank() }?.let { InfoRow("Plano", it) }
        u?.phone?.takeIf { it.isNotBlank() }?.let { InfoRow("Contato", it) }
        InfoRow("API", vm.apiVersion)
        val dns = SecureDns.provider
        // A provider value of "—" gets the fixed label "Cloudflare / Google" instead of showing
        // that placeholder.
        InfoRow("DNS seguro (DoH)", if (dns == "—") "Cloudflare / Google" else dns)
        InfoRow("Versão", "0.9.75")
        }
    }
    val buttons = @Composable { AccountButtons(vm, buttonsModifier) }
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = ui.hPad, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(22.dp)
    ) {
        Text("Conta", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
 
        // When wide, the buttons sit left and the info card takes the remaining width. When
        // narrow, the info stacks above the buttons.
        if (ui.wide) {
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp), verticalAlignment = Alignment.CenterVertically) {
                buttons()
                Box(Modifier.weight(1f)) {
                    info()
                }
            }
        } else {
            info()
            buttons()
        }
        // Adds 30dp of scrollable space after the last item.
        Spacer(Modifier.height(30.dp))
    }
}
