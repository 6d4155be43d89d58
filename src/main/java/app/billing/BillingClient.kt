package app.billing

import android.content.Context

/**
 * Holds the application context for the splash screen's work scheduling (SplashViewModel takes it
 * as WorkScheduler).
 */
class BillingClient(val context: Context)
