/*
 * Reacts to each emitted connection state according to the collector's kind; only kind 2 acts,
 * clearing MainActivity's vpnPermissionGranted when a ConnectedState arrives.
 */
package app.ads

import app.model.ConnectedState
import app.model.ConnectionState
import com.fenrevio.app.presentation.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * The connection-state collector of [kind]: kind 2 is MainActivity's, where a connection that is up
 * has used the VPN permission grant, so the next grant is a new request.
 */
class ConnectionCollector(private val target: Any?, private val kind: Int) : FlowCollector<ConnectionState> {
    override suspend fun emit(value: ConnectionState) {
        // Any other state or kind leaves the flag as it is.
        if (kind == 2 && value is ConnectedState) (target as MainActivity).vpnPermissionGranted.value = false
    }
}
