/*
 * Sets the VPN tile service component's state in the package manager, and once it is enabled asks
 * the system to start that service listening so the tile can show current state.
 */
package app.events

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.service.quicksettings.TileService
import com.fenrevio.app.service.vpn.VpnQuickSettingsTileService

/**
 * Enables or disables the quick settings tile service.
 */
class QuickSettingsTileToggle(val context: Context) {

    fun setTileEnabled(enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        val componentName = ComponentName(context, VpnQuickSettingsTileService::class.java)

        context.packageManager.setComponentEnabledSetting(
            componentName,
            state,
            PackageManager.DONT_KILL_APP
        )

        // This is skipped when disabling. After enabling, requestListeningState asks the system to
        // put the now-enabled tile service into listening mode.
        if (enabled) {
            TileService.requestListeningState(
                context,
                ComponentName(context, VpnQuickSettingsTileService::class.java)
            )
        }
    }
}
