/*
 * Renders the account settings panel as a column of buttons. Each button builds its label from
 * current AppViewModel values and sends its click to a companion-object function that flips,
 * cycles or applies that setting on the view model. Local Compose state created with remember
 * drives the flows that take more than one step: the PIN prompt for leaving kids mode, the
 * two-stage adult PIN change, the hidden-categories dialog, a click-twice confirmation for
 * clearing recents and an alert dialog for logging out. The companion functions receive these
 * MutableState holders as parameters instead of capturing them, and all reads and writes go
 * through small helper functions.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Today
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenmerio.app.AppViewModel

/**
 * Holds the view model that every button reads and writes, plus a modifier that is applied only to
 * the first button.
 */
internal class AccountButtons(
    private val vm: AppViewModel,
    private val toTop: Modifier,
) {

    /**
     * As an operator, invoke lets callers render the panel by calling an instance directly, for
     * example AccountButtons(vm, modifier)().
     */
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Only this first button receives toTop; every later button gets the plain Modifier.
            AppButton(
                "Recarregar conteúdo",
                { reloadContent(vm) },
                toTop,
                Icons.Filled.Refresh,
                false
            )
            AppButton(
                "Verificar atualização",
                { checkForUpdates(vm) },
                Modifier,
                Icons.Filled.Refresh,
                false
            )

            // The label shows the current beta setting, and a click sets the opposite value
            // through toggleBetaUpdates.
            val betaLabel = if (vm.betaUpdates) "Versões de teste (beta): ligado"
            else "Versões de teste (beta): desligado"
            AppButton(
                betaLabel,
                { toggleBetaUpdates(vm) },
                Modifier,
                Icons.Filled.Science,
                false
            )

            // Shows the PIN prompt for leaving kids mode
            val kidsFlag = remember { mutableStateOf(false) }

            // Turning kids mode on takes effect at once, but turning it off only raises kidsFlag
            // so that the PIN dialog below must be passed first (see toggleKidsMode).
            val kidsLabel = if (vm.kidsMode) "Modo Kids: ligado (sair)"
            else "Modo Kids: desligado"
            AppButton(
                kidsLabel,
                { toggleKidsMode(vm, kidsFlag) },
                Modifier,
                Icons.Filled.ChildCare,
                false
            )

            // The dialog stays on screen while kidsFlag is true. Dismissing it clears the flag,
            // and each entered PIN goes to verifyKidsPin, whose Boolean result is handed back to
            // PinDialog.
            if (readKidsFlag(kidsFlag)) {
                PinDialog(
                    "Sair do Modo Kids",
                    "Digite o PIN",
                    { dismissKidsFlag(kidsFlag) },
                    { verifyKidsPin(vm, kidsFlag, it) }
                )
            }

            // Only the values 1 and 2 get plus marks. Any other value, including 0 or a number
            // outside that range, shows "normal".
            val volumeLabel = when (vm.volumeBoost) {
                1 -> "Reforço de volume: +"
                2 -> "Reforço de volume: ++"
                else -> "Reforço de volume: normal"
            }
            AppButton(
                volumeLabel,
                { cycleVolumeBoost(vm) },
                Modifier,
                Icons.AutoMirrored.Filled.VolumeUp,
                false
            )

            AppButton(
                "Teste de velocidade",
                { runSpeedTest(vm) },
                Modifier,
                Icons.Filled.Speed,
                false
            )

            // The value is read once into a local, so the null check and the Text use the same
            // value and Kotlin can smart-cast it to String.
            val speedResult = vm.speedResult
            if (speedResult != null) {
                Text(
                    speedResult,
                    color = AppColors.Text2,
                    fontSize = 13.sp
                )
            }

            val speedSuggestion = vm.speedSuggestion
            if (speedSuggestion != null) {
                // "auto" gets its own wording. Any other value X is shown as "Usar X como padrão
                // nos canais".
                val suggestionLabel = if (speedSuggestion == "auto") "Usar a melhor qualidade (FHD) como padrão"
                else "Usar $speedSuggestion como padrão nos canais"
                // Only four arguments are passed here, so AppButton's default applies to the one
                // the other calls set to false.
                AppButton(
                    suggestionLabel,
                    { chooseMaxQuality(vm, speedSuggestion) },
                    Modifier,
                    Icons.Filled.Speed
                )
            }

            // "auto" is shown as "a melhor", and any other value is prefixed with "até ". For
            // example, a value X reads "Qualidade padrão dos canais: até X".
            val qualityLabel = "Qualidade padrão dos canais: " + if (vm.maxQuality == "auto") "a melhor"
            else "até " + vm.maxQuality
            AppButton(
                qualityLabel,
                { cycleMaxQuality(vm) },
                Modifier,
                Icons.Filled.Speed,
                false
            )

            // 0: no dialog, 1: asking the current PIN, 2: asking the new PIN
            val pinStep = remember { mutableStateOf(0) }

            // Starts the PIN change at step 1, the check of the current PIN.
            AppButton(
                "Alterar PIN dos adultos",
                { selectPinStepCurrent(pinStep) },
                Modifier,
                Icons.Filled.Lock,
                false
            )

            // The lock button appears only while adult content is unlocked.
            if (vm.adultUnlocked) {
                AppButton(
                    "Bloquear adultos agora",
                    { lockAdults(vm) },
                    Modifier,
                    Icons.Filled.Lock,
                    false
                )
            }

            // In step 1 the current PIN is checked. A match moves to step 2; a mismatch keeps step
            // 1 and returns false to the dialog.
            if (readPinStep(pinStep) == 1) {
                PinDialog(
                    "PIN atual",
                    "Padrão 0000",
                    { resetPinStep(pinStep) },
                    { verifyAdultPin(vm, pinStep, it) }
                )
            }

            // Step 2 stores whatever PIN is entered and closes the flow by returning to step 0.
            if (readPinStep(pinStep) == 2) {
                PinDialog(
                    "Novo PIN",
                    "Escolha 4 números",
                    { resetPinState(pinStep) },
                    { changePin(vm, pinStep, it) }
                )
            }

            // The side-menu toggle is offered only when the LocalUi composition local reports a
            // wide layout.
            if (LocalUi.current.wide) {
                val menuLabel = if (vm.sideMenu) "Menu: lateral (trocar para o topo)"
                else "Menu: no topo (trocar para lateral)"
                AppButton(
                    menuLabel,
                    { toggleSideMenu(vm) },
                    Modifier,
                    Icons.AutoMirrored.Filled.List,
                    false
                )
            }

            val liteLabel = if (vm.liteMode) "Modo leve (TV box fraca): ligado"
            else "Modo leve (TV box fraca): desligado"
            AppButton(
                liteLabel,
                { toggleLiteMode(vm) },
                Modifier,
                Icons.Filled.Speed,
                false
            )

            // While this flag is true, HiddenCategoriesDialog is shown; its dismiss callback
            // clears the flag.
            val categoriesFlag = remember { mutableStateOf(false) }

            AppButton(
                "Ocultar / mostrar categorias",
                { openCategoriesFlag(categoriesFlag) },
                Modifier,
                Icons.AutoMirrored.Filled.List,
                false
            )

            if (readCategoriesFlag(categoriesFlag)) {
                HiddenCategoriesDialog(
                    vm,
                    onClose = { dismissCategoriesFlag(categoriesFlag) }
                )
            }

            // Like the two rows below, this label names the action a click performs: when the row
            // is shown, the label offers to hide it.
            val recentsLabel = if (vm.showRecents) "Início: ocultar \"Assistidos recentemente\""
            else "Início: mostrar \"Assistidos recentemente\""
            AppButton(
                recentsLabel,
                { toggleRecentsVisible(vm) },
                Modifier,
                Icons.Filled.History,
                false
            )

            val todayLabel = if (vm.showTodayRow) "Início: ocultar \"Hoje ao vivo\""
            else "Início: mostrar \"Hoje ao vivo\""
            AppButton(
                todayLabel,
                { toggleTodayRow(vm) },
                Modifier,
                Icons.Filled.Today,
                false
            )

            val favLabel = if (vm.showFavRow) "Início: ocultar \"Minha Lista\""
            else "Início: mostrar \"Minha Lista\""
            AppButton(
                favLabel,
                { toggleFavRow(vm) },
                Modifier,
                Icons.Filled.Visibility,
                false
            )

            // First click asks for confirmation, the second one clears
            val recentsConfirm = remember { mutableStateOf(false) }

            // While recentsConfirm is true, the label switches to the confirmation question (see
            // clearRecentsWithConfirm).
            val clearRecentsLabel = if (readRecentsConfirm(recentsConfirm)) "Confirmar: limpar assistidos?"
            else "Limpar assistidos recentemente"
            AppButton(
                clearRecentsLabel,
                { clearRecentsWithConfirm(vm, recentsConfirm) },
                Modifier,
                Icons.Filled.History,
                false
            )

            val logoutConfirm = remember { mutableStateOf(false) }

            AppButton(
                "Sair da conta",
                { openLogoutConfirm(logoutConfirm) },
                Modifier,
                Icons.AutoMirrored.Filled.ExitToApp,
                false
            )

            if (readLogoutConfirm(logoutConfirm)) {
                // Confirming clears the flag first and then calls vm.logout(). Cancel, and any
                // other dismiss request, only clears the flag.
                AlertDialog(
                    onDismissRequest = { closeLogoutConfirm(logoutConfirm) },
                    confirmButton = {
                        TextButton(onClick = {
                            writeLogoutConfirm(logoutConfirm, false)
                            vm.logout()
                        }) {
                            Text("Sair")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { writeLogoutConfirm(logoutConfirm, false) }) {
                            Text("Cancelar")
                        }
                    },
                    title = { Text("Sair da conta") },
                    text = { Text("Deseja sair desta conta?") }
                )
            }
        }
    }

    /**
     * Holds the click logic outside the composable. The Compose state holders are passed in
     * explicitly rather than remembered here.
     */
    companion object {

        fun reloadContent(vm: AppViewModel) {
            vm.reload()
        }

        fun checkForUpdates(vm: AppViewModel) {
            vm.checkUpdate(true)
        }

        /**
         * Like the other toggles, this reads the current view-model value and sets its negation.
         */
        fun toggleBetaUpdates(vm: AppViewModel) {
            vm.setBeta(!vm.betaUpdates)
        }

        /**
         * The two directions differ: entering kids mode needs no PIN, while leaving it only opens
         * the PIN dialog.
         */
        fun toggleKidsMode(vm: AppViewModel, kidsFlag: MutableState<Boolean>) {
            if (vm.kidsMode) {
                writeKidsFlag(kidsFlag, true)
            } else {
                vm.setKids(true)
            }
        }

        fun dismissKidsFlag(kidsFlag: MutableState<Boolean>) {
            writeKidsFlag(kidsFlag, false)
        }

        /**
         * On a correct PIN this closes the dialog, turns kids mode off and then calls lockAdult,
         * so adult content is locked right after leaving kids mode. On a wrong PIN the flag stays
         * true and the dialog remains open. The result tells PinDialog whether the PIN was
         * accepted.
         */
        fun verifyKidsPin(vm: AppViewModel, kidsFlag: MutableState<Boolean>, pin: String): Boolean {
            val accepted = vm.checkPin(pin)
            if (accepted) {
                writeKidsFlag(kidsFlag, false)
                vm.setKids(false)
                vm.lockAdult()
            }
            return accepted
        }

        fun cycleVolumeBoost(vm: AppViewModel) {
            vm.cycleVolumeBoost()
        }

        fun runSpeedTest(vm: AppViewModel) {
            vm.runSpeedTest()
        }

        /**
         * Applying the suggestion also sets speedSuggestion to null, which hides the suggestion
         * button on the next composition.
         */
        fun chooseMaxQuality(vm: AppViewModel, suggestion: String) {
            vm.chooseMaxQuality(suggestion)
            vm.speedSuggestion = null
        }

        fun cycleMaxQuality(vm: AppViewModel) {
            vm.cycleMaxQuality()
        }

        fun selectPinStepCurrent(pinStep: MutableState<Int>) {
            writePinStep(pinStep, 1)
        }

        fun lockAdults(vm: AppViewModel) {
            vm.lockAdult()
        }

        fun resetPinStep(pinStep: MutableState<Int>) {
            writePinStep(pinStep, 0)
        }

        /**
         * Only a matching PIN advances pinStep to 2. The Boolean result is returned to PinDialog
         * either way.
         */
        fun verifyAdultPin(vm: AppViewModel, pinStep: MutableState<Int>, pin: String): Boolean {
            val accepted = vm.checkPin(pin)
            if (accepted) {
                writePinStep(pinStep, 2)
            }
            return accepted
        }

        fun resetPinState(pinStep: MutableState<Int>) {
            writePinStep(pinStep, 0)
        }

        /**
         * Hands the entered PIN to vm.changePin, closes the flow by setting step 0, and always
         * reports success to the dialog.
         */
        fun changePin(vm: AppViewModel, pinStep: MutableState<Int>, pin: String): Boolean {
            vm.changePin(pin)
            writePinStep(pinStep, 0)
            return true
        }

        fun toggleSideMenu(vm: AppViewModel) {
            vm.setSideMenu(!vm.sideMenu)
        }

        fun toggleLiteMode(vm: AppViewModel) {
            vm.setLite(!vm.liteMode)
        }

        fun openCategoriesFlag(categoriesFlag: MutableState<Boolean>) {
            writeCategoriesFlag(categoriesFlag, true)
        }

        fun dismissCategoriesFlag(categoriesFlag: MutableState<Boolean>) {
            writeCategoriesFlag(categoriesFlag, false)
        }

        fun toggleRecentsVisible(vm: AppViewModel) {
            vm.setRecentsVisible(!vm.showRecents)
        }

        fun toggleTodayRow(vm: AppViewModel) {
            vm.setTodayRowVisible(!vm.showTodayRow)
        }

        fun toggleFavRow(vm: AppViewModel) {
            vm.setFavRowVisible(!vm.showFavRow)
        }

        /**
         * Every click toggles the flag, and only a click made while it is already true clears the
         * list. For example, the first click sees false, clears nothing and sets true; the second
         * sees true, clears the list and sets false.
         */
        fun clearRecentsWithConfirm(vm: AppViewModel, recentsConfirm: MutableState<Boolean>) {
            val confirm = readRecentsConfirm(recentsConfirm)
            if (confirm) {
                vm.clearRecents()
            }
            writeRecentsConfirm(recentsConfirm, !confirm)
        }

        fun openLogoutConfirm(logoutConfirm: MutableState<Boolean>) {
            writeLogoutConfirm(logoutConfirm, true)
        }

        fun closeLogoutConfirm(logoutConfirm: MutableState<Boolean>) {
            writeLogoutConfirm(logoutConfirm, false)
        }

        /**
         * The read and write helpers below do nothing but access .value on the holder they are
         * given.
         */
        private fun readKidsFlag(kidsFlag: MutableState<Boolean>): Boolean = kidsFlag.value

        private fun writeKidsFlag(kidsFlag: MutableState<Boolean>, value: Boolean) {
            kidsFlag.value = value
        }

        private fun readPinStep(pinStep: MutableState<Int>): Int = pinStep.value

        private fun writePinStep(pinStep: MutableState<Int>, value: Int) {
            pinStep.value = value
        }

        private fun readCategoriesFlag(categoriesFlag: MutableState<Boolean>): Boolean = categoriesFlag.value

        private fun writeCategoriesFlag(categoriesFlag: MutableState<Boolean>, value: Boolean) {
            categoriesFlag.value = value
        }

        private fun readRecentsConfirm(recentsConfirm: MutableState<Boolean>): Boolean = recentsConfirm.value

        private fun writeRecentsConfirm(recentsConfirm: MutableState<Boolean>, value: Boolean) {
            recentsConfirm.value = value
        }

        private fun readLogoutConfirm(logoutConfirm: MutableState<Boolean>): Boolean = logoutConfirm.value

        fun writeLogoutConfirm(logoutConfirm: MutableState<Boolean>, value: Boolean) {
            logoutConfirm.value = value
        }
    }
}
