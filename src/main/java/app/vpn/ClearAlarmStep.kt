/*
 * Clears a stored re-engagement alarm entry in the settings DataStore, reaching the store through
 * the scheduler's settings repository.
 */
package app.vpn

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.prefs.ClearReengagementAlarm
import app.prefs.dataStore

class ClearAlarmStep(private val scheduler: ReengagementScheduler) {
    suspend fun run() {
        val sm = scheduler.settingsRepository
        sm.context.dataStore.edit(ClearReengagementAlarm(2, null) as suspend (MutablePreferences) -> Unit)
    }
}
