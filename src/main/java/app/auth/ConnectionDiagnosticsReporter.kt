/*
 * Builds a connection_diagnostics row from the chosen server, the outcome, device data and the
 * signed-in user, and inserts it on its own IO scope so the caller never waits. Every failure
 * inside is caught and logged as a warning, so a report can be lost but never throws to the
 * caller.
 */
package app.auth

import android.os.Build
import android.util.Log
import app.api.SupabaseApi
import app.model.VpnServer
import app.notify.DeviceIdentity
import app.prefs.SettingsRepository
import com.fenrevio.app.data.remote.dto.SupabaseConnectionDiagnosticInsertDto
import com.google.firebase.auth.FirebaseAuth
import device.DeviceInfoCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Sends one connection_diagnostics row per connection attempt, in the background. */
class ConnectionDiagnosticsReporter(
    private val supabaseApi: SupabaseApi,
    private val deviceInfoCollector: DeviceInfoCollector,
    private val settingsRepository: SettingsRepository,
    private val firebaseAuth: FirebaseAuth
) {
    /**
     * SupervisorJob keeps one failed report from cancelling the scope, so later reports still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun reportServerSelection(server: VpnServer, success: Boolean, errorMessage: String?) {
        scope.launch {
            runCatching {
                val context = settingsRepository.context
                // A fresh DeviceIdentity is made for each report, the protocol is sent as its enum
                // name in lower case, and the app version is read from the package manager every
                // time.
                val row = SupabaseConnectionDiagnosticInsertDto(
                    deviceId = DeviceIdentity().deviceId(settingsRepository),
                    firebaseUid = firebaseAuth.currentUser?.uid,
                    serverId = server.id,
                    serverName = server.name,
                    countryCode = server.countryCode,
                    host = server.host,
                    port = server.port,
                    protocol = server.protocol.name.lowercase(),
                    success = success,
                    errorMessage = errorMessage,
                    deviceInfo = deviceInfoCollector.collectDeviceInfo(),
                    appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName,
                    osVersion = Build.VERSION.RELEASE
                )
                supabaseApi.insertConnectionDiagnostic(row)
            }.onFailure { Log.w("ConnectionDiagnostics", "Diagnostic report failed", it) }
        }
    }
}
