/*
 * Checks and requests the app's exemption from battery optimisation; both work through the
 * Activity passed in.
 */
package app.ipdetect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/** Battery optimisation: whether the app is exempt, and the system dialog that asks for it. */
class BatteryOptimizationHelper(val context: Context) {
    fun isIgnoringBatteryOptimizations(activity: Activity): Boolean =
        activity.getSystemService(PowerManager::class.java).isIgnoringBatteryOptimizations(activity.packageName)

    companion object {
        fun requestIgnoreBatteryOptimizations(activity: Activity) {
            // The package URI names this app, and startActivity shows the system's request on top
            // of the given activity.
            activity.startActivity(
                Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName)),
            )
        }
    }
}
