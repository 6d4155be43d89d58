package app.billing

import android.content.Context

/** The context WorkManager is reached through when the splash schedules the periodic syncs. */
class WorkScheduler(val context: Context)
