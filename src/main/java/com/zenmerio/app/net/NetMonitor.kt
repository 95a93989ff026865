/*
 * Keeps a StateFlow of whether a default network exists: init seeds it from the active network,
 * then the default-network callback sets it on each gain or loss.
 */
package com.zenmerio.app.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the device has a network, kept from the connectivity callbacks. */
object NetMonitor {
    private val state = MutableStateFlow(true)
    val online: StateFlow<Boolean> = state

    fun init(ctx: Context) {
        // Without a ConnectivityManager, online stays at its initial true.
        val cm = ctx.getSystemService(ConnectivityManager::class.java) ?: return
        state.value = cm.activeNetwork != null
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { state.value = true }
            override fun onLost(network: Network) { state.value = false }
        })
    }
}
