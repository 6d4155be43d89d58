package app.servers

import V4.c_2
import androidx.lifecycle.viewModelScope
import app.model.VpnServer
import app.alretia.AppTunnelItem
import app.alretia.AlreTiaViewModel
import app.alretia.ToggleAppJob
import kotlinx.coroutines.launch
import w5.m_2

internal class ServersCallback(private val branch: Int, private val target: Any?, private val argument: Any?) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // branch decides how target, argument and p1 are cast; a mismatched pairing throws
        // ClassCastException.
        when (branch) {
            0 -> {
                val server = p1 as VpnServer
                val vm = target as ServersViewModel
                vm.viewModelScope.launch { ServerSelectCoroutine(vm, server).run() }
                (argument as (() -> Unit)?)?.invoke()
            }
            1 -> {
                val item = argument as AppTunnelItem
                val vm = target as AlreTiaViewModel
                vm.viewModelScope.launch { ToggleAppJob(vm, item.packageName).run() }
            }
            else -> {
                val targetDescriptor = p1 as c_2
                val strategy = target as m_2
                val candidate = argument as c_2
                strategy.d(candidate, targetDescriptor)
            }
        }
    }
}
