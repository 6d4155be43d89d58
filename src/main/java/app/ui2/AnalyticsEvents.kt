package app.ui2

import app.auth.AnalyticsLogger

fun AnalyticsLogger.logWithEmptyEvent(name: String) {
    logEvent(name, emptyMap())
}
