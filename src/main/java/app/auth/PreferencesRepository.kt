/*
 * Reads settings as the first value the settings state flow emits, and writes them by running the
 * caller's updater through an AppSettingsLoader inside a DataStore edit.
 */
package app.auth

import androidx.datastore.preferences.core.edit
import app.data.dao.ServerDao
import app.model.UserSettings
import app.prefs.AppSettingsLoader
import app.prefs.SettingsRepository
import app.prefs.dataStore
import kotlinx.coroutines.flow.first

/**
 * The central settings repository.
 */
class PreferencesRepository(
    val preferencesManager: SettingsRepository,
    private val serverDao: ServerDao?
) {
    suspend fun readPreferences() = preferencesManager.settingsStateFlow.first()

    suspend fun updatePreferences(updater: (UserSettings) -> UserSettings) {
        // DataStore applies the whole edit block atomically.
        preferencesManager.context.dataStore.edit { preferences ->
            with(AppSettingsLoader(updater, preferencesManager, null)) {
                invoke(preferences, null)
            }
        }
    }
}
