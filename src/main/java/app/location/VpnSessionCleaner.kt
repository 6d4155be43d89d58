/*
 * Tears down any current VPN session before a new connection. Pending pings are cancelled,
 * FastVpnService is asked to disconnect and the bridge is watched for DisconnectedState, and a
 * core controller still alive is force-stopped. Finally it checks whether a VPN network from
 * another app is up. cleanup() returns null when the caller may go on, or a failed
 * ConnectionResult with message other_vpn_active.
 */
package app.location

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import app.events.VpnStateBridge
import app.model.ConnectionResult
import app.model.DisconnectedState
import com.fenrevio.app.service.vpn.FastVpnService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

class VpnSessionCleaner(
    private val context: Context,
    private val vpnBridge: VpnStateBridge,
    private val vpnStatusMonitor: VpnStatusMonitor,
    private val xrayCoreManager: XrayCoreManager,
    private val serverPingController: XrayCoreState,
) {

    suspend fun cleanup(): ConnectionResult? {
        // running stays true through the whole cleanup; only the other-VPN return below sets it back
        // to false.
        serverPingController.running = true
        // Pings are cancelled on both the ping controller's coreManager and xrayCoreManager before
        // the core is stopped.
        serverPingController.coreManager.cancelPendingPings()
        xrayCoreManager.cancelPendingPings()

        // Skip the disconnect wait if the VPN service isn't actually running
        val serviceRunning = vpnBridge.connectionStates.value !is DisconnectedState
        // Any one of the three signals counts as running; for example, the bridge may report
        // DisconnectedState while the core controller still runs, and the disconnect is still
        // sent.
        if (serviceRunning || FastVpnService.isRunning.get() || xrayCoreManager.coreController?.isRunning == true) {
            val intent = Intent(context, FastVpnService::class.java).apply {
                action = "com.fenrevio.app.DISCONNECT"
            }
            context.startService(intent)
            // Wait up to 6 s for the service to report the disconnected state
            val result = withTimeoutOrNull(6000) {
                // first suspends until a DisconnectedState value appears in the flow; a null
                // result means 6000 ms passed without one.
                vpnBridge.connectionStates.first { it is DisconnectedState }
            }
            if (result == null) {
                Log.w("VpnSessionCleaner", "Disconnect timed out — forcing core stop")
                // The stop and the reset happen under xrayCoreManager.lock, and runCatching
                // ensures a failing stopLoop still clears the reference.
                synchronized(xrayCoreManager.lock) {
                    runCatching { xrayCoreManager.coreController?.stopLoop() }
                    xrayCoreManager.coreController = null
                }
            }
            delay(200)
        }

        // Ensure the previous core is actually stopped
        if (xrayCoreManager.coreController?.isRunning == true) {
            synchronized(xrayCoreManager.lock) {
                runCatching { xrayCoreManager.coreController?.stopLoop() }
                xrayCoreManager.coreController = null
            }
            delay(200)
        }

        // Check if another VPN app is active
        val cm = vpnStatusMonitor.context.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        // Any network with the VPN transport counts; while FastVpnService itself is running, that
        // network is taken as its own and cleanup continues.
        if (cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }) {
            if (!FastVpnService.isRunning.get()) {
                Log.w("VpnSessionCleaner", "Another VPN app is still active")
                // running is reset only on this early return.
                serverPingController.running = false
                return ConnectionResult(
                    success = false,
                    message = "other_vpn_active",
                    modeFallback = false,
                )
            }
        }

        // null tells the caller nothing blocks a new connection.
        return null
    }

}
