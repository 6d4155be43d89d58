/*
 * Sets the BootReceiver component's state in the package manager, so the system stops delivering
 * its broadcasts while it is disabled.
 */
package app.events

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.fenrevio.app.service.vpn.BootReceiver

/**
 * Enables or disables the boot receiver component.
 */
class BootReceiverToggle(private val context: Context) {

    fun setBootReceiverEnabled(enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        val componentName = ComponentName(context, BootReceiver::class.java)

        // DONT_KILL_APP keeps the app's running process alive while the component state changes.
        context.packageManager.setComponentEnabledSetting(
            componentName,
            state,
            PackageManager.DONT_KILL_APP
        )
    }
}
