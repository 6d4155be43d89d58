/*
 * Logs an analytics event by name with an empty parameter map.
 */
package app.ui2

import app.auth.AnalyticsLogger

fun AnalyticsLogger.logEventWithoutParams(name: String) {
    logEvent(name, emptyMap())
}
