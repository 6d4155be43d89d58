package app.billing

import android.content.Context

/**
 * Holds the application context for the splash screen's work scheduling.
 */
class WorkScheduler(val context: Context)
