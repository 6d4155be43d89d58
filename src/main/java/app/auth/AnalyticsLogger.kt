/*
 * Wraps Firebase Analytics logging behind the app config's analytics switch, passing every
 * parameter as a string.
 */
package app.auth

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends app events to Firebase Analytics unless the app config turns analytics off. */
class AnalyticsLogger(
    private val analytics: FirebaseAnalytics,
    private val configRepository: RemoteConfigRepository?
) {
    fun logEvent(name: String, params: Map<String, String> = emptyMap()) {
        // Only an explicit false stops the event; a missing repository counts as enabled.
        if (configRepository?.getCachedConfig()?.analyticsEnabled == false) return
        analytics.logEvent(name, Bundle().apply { params.forEach { (key, value) -> putString(key, value) } })
    }
}
