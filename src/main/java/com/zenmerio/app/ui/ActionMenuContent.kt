/*
 * Renders an action menu as a centered column: an optional note, one full-width button per option,
 * then a trailing cancel button. Each option button closes the menu before running its action. The
 * first option is primary and carries the supplied focus requester. Key events on the column go
 * through a handler that swallows confirm keys until the shared armed flag is set.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

internal class ActionMenuContent(
    private val armed: MutableState<Boolean>,
    private val note: String?,
    private val options: List<Pair<String, () -> Unit>>,
    private val onClose: () -> Unit,
    private val first: FocusRequester,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            Modifier.onKeyEvent(remember { ActionMenuKeyHandler(armed) }),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (note != null) Text(note, fontSize = 13.sp)
            for ((optionIndex, option) in options.withIndex()) {
                val label = option.first
                val action = option.second
                AppButton(
                    label,
                    onClick = {
                        onClose()
                        action()
                    },
                    modifier = Modifier.fillMaxWidth()
                        .then(if (optionIndex == 0) Modifier.focusRequester(first) else Modifier),
                    primary = optionIndex == 0,
                )
            }
            AppButton(
                "Cancelar",
                onClick = onClose,
                modifier = Modifier.fillMaxWidth(),
                primary = false,
            )
        }
    }
}
