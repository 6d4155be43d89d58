package app.auth

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.events.VpnStateBridge
import app.location.VpnSessionCleaner
import app.model.ConnectionResult
import app.model.VpnServer
import app.prefs.SettingsRepository
import com.fenrevio.app.service.vpn.FastVpnService

/**
 * Starts and stops FastVpnService. The service reports its progress on [vpnBridge], so a
 * successful result here only means the service was asked to connect.
 */
class VpnConnector(
    private val context: Context,
    val vpnBridge: VpnStateBridge,
    private val settingsRepository: SettingsRepository,
    private val vpnSessionCleaner: VpnSessionCleaner,
    private val diagnosticsReporter: ConnectionDiagnosticsReporter,
) {
    suspend fun connect(server: VpnServer): ConnectionResult {
        vpnSessionCleaner.cleanup()?.let { return it }
        val intent = Intent(context, FastVpnService::class.java)
            .setAction("com.fenrevio.app.CONNECT")
            .putExtra("server_id", server.id)
        ContextCompat.startForegroundService(context, intent)
        return ConnectionResult(true)
    }

    fun disconnect() {
        context.startService(Intent(context, FastVpnService::class.java).setAction("com.fenrevio.app.DISCONNECT"))
    }
}
