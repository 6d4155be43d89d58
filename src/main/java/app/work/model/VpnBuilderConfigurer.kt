package app.work.model

import android.net.VpnService
import app.model.SplitTunnelMode
import app.model.UserSettings

/**
 * Per-app rules of the tunnel. The app's own traffic (the core's connections to the server) always
 * bypasses it: in INCLUDE mode only the chosen apps use the tunnel, otherwise the app is left out
 * together with the apps EXCLUDE names. Apps that are not installed are skipped.
 */
object VpnBuilderConfigurer {
    fun configure(builder: VpnService.Builder, settings: UserSettings, packageName: String) {
        val apps = settings.splitTunnelApps - packageName
        if (settings.splitTunnelMode == SplitTunnelMode.INCLUDE &&
            apps.count { runCatching { builder.addAllowedApplication(it) }.isSuccess } > 0
        ) return
        builder.addDisallowedApplication(packageName)
        if (settings.splitTunnelMode == SplitTunnelMode.EXCLUDE) {
            apps.forEach { runCatching { builder.addDisallowedApplication(it) } }
        }
    }
}
