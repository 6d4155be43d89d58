package app.ipdetect

import android.content.Context

/** Holds the application context for the VPN checks. */
class VpnConnectionChecker(val context: Context)
