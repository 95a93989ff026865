/*
 * Lists the favorites in a scrolling column capped at 440 dp tall. Every row gets the same
 * confirmation state, so only one row can show the removal prompt at a time.
 */
package com.zenmerio.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenmerio.app.AppViewModel

@Composable
internal fun OrganizeFavoritesList(vm: AppViewModel, confirmId: MutableState<String?>) {
        LazyColumn(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier.heightIn(max = 440.dp)
        ) {
                // Keying rows by item id lets Compose keep each row's identity across reordering
                // and removal; ids must be unique or the lazy list throws.
                items(
                        count = vm.favorites.size,
                        key = { i -> vm.favorites[i].id }
                ) { index ->
                        FavoriteItemRow(vm, confirmId, index)
                }
        }
}
