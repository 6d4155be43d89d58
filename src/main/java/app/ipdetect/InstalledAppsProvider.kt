/*
 * Turns the package manager's installed applications into InstalledApp rows, keeping only those
 * with a launcher entry.
 */
package app.ipdetect

import android.content.Context

/** An app the user can launch, for the per-app tunnel list. */
data class InstalledApp(val packageName: String, val label: String)

/** The launchable apps other than this one, by label. */
class InstalledAppsProvider(private val context: Context) {
    fun loadInstalledApps(): List<InstalledApp> {
        val pm = context.packageManager
        // Sorting ignores case, so "Zebra" comes before "zoom" because zebra sorts before zoom.
        return pm.getInstalledApplications(0)
            .filter { it.packageName != context.packageName && pm.getLaunchIntentForPackage(it.packageName) != null }
            .map { InstalledApp(it.packageName, pm.getApplicationLabel(it).toString()) }
            .sortedBy { it.label.lowercase() }
    }
}
