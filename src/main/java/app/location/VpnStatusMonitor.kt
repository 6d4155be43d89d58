/*
 * Holds the Context that VpnSessionCleaner uses for connectivity checks.
 */
package app.location

import android.content.Context

class VpnStatusMonitor(val context: Context)
