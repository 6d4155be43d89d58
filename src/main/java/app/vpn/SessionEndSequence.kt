package app.vpn

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.prefs.BooleanPrefWriter
import app.prefs.dataStore

/**
 * Writes a preference update, then triggers an immediate check
 * via the scheduler.
 */
class SessionEndSequence(private val scheduler: ReengagementScheduler) {
    suspend fun run() {
        val sm = scheduler.settingsRepository
        // edit suspends until the write is committed, so checkNow sees false.
        sm.context.dataStore.edit(BooleanPrefWriter(false, null) as suspend (MutablePreferences) -> Unit)
        scheduler.checkNow()
    }
}
