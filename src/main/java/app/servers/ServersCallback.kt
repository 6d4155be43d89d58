/*
 * Serves as one callback type for two actions chosen by branch: branch 0 casts its parameter to
 * VpnServer, launches ServerSelectionTracker in the servers view model's scope, then calls the
 * optional argument function; other branches toggle a split-tunnel app.
 */
package app.servers

import androidx.lifecycle.viewModelScope
import app.model.VpnServer
import app.splittunnel.AppTunnelItem
import app.splittunnel.SplitTunnelViewModel
import app.splittunnel.ToggleAppJob
import kotlinx.coroutines.launch

internal class ServersCallback(private val branch: Int, private val target: Any?, private val argument: Any?) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val server = p1 as VpnServer
                val vm = target as ServersViewModel
                vm.viewModelScope.launch { ServerSelectionTracker(vm, server)(this) }
                (argument as (() -> Unit)?)?.invoke()
            }
            else -> {
                // Ignores p1; the app comes from argument.
                val item = argument as AppTunnelItem
                val vm = target as SplitTunnelViewModel
                vm.viewModelScope.launch { ToggleAppJob(vm, item.packageName).run() }
            }
        }
    }
}
