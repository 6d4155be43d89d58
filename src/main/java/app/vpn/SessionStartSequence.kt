/*
 * Records the start of a VPN session in settings, then has the scheduler reschedule re-engagement.
 */
package app.vpn

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.prefs.BooleanPrefWriter
import app.prefs.LastConnectionWriter
import app.prefs.MarkReengagementNotified
import app.prefs.dataStore

/**
 * Writes three preference updates in turn, then calls
 * [ReengagementScheduler.reschedule].
 *
 * [connectedAtMs] is passed from the call site.
 */
class SessionStartSequence(
    private val scheduler: ReengagementScheduler,
    private val connectedAtMs: Long,
) {
    suspend fun run() {
        val sm = scheduler.settingsRepository
        // Each edit suspends until its change is written, so the writes land in this order before
        // rescheduling runs.
        sm.context.dataStore.edit(BooleanPrefWriter(true, null) as suspend (MutablePreferences) -> Unit)
        // Stores the caller-supplied connection time unchanged.
        sm.context.dataStore.edit(LastConnectionWriter(connectedAtMs, null) as suspend (MutablePreferences) -> Unit)
        sm.context.dataStore.edit(MarkReengagementNotified(2, null) as suspend (MutablePreferences) -> Unit)
        scheduler.reschedule()
    }
}
