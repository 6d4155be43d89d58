/*
 * Reads this app's version name from the package manager and compares dotted version strings part
 * by part.
 */
package app.ipdetect

import android.content.Context

/** The installed version, and the comparison of dotted version names. */
class AppUpdateChecker(private val context: Context) {
    fun getVersionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"

    fun getCurrentVersion(): String = getVersionName()

    companion object {
        /** Compares part by part as numbers, missing parts as 0: "1.10" > "1.9", "1.0" == "1". */
        fun compareVersions(a: String, b: String): Int {
            // A part that is not a whole number counts as 0: "1.2-beta" splits into 1 and 2-beta,
            // so it equals "1.0".
            val left = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val right = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(left.size, right.size)) {
                val c = compareValues(left.getOrElse(i) { 0 }, right.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
