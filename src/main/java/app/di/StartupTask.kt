/*
 * Runs as a suspend function that takes a CoroutineScope and ignores it. Language detection
 * finishes before the settings write starts.
 */
package app.di

import app.prefs.SettingsRepository
import com.fenrevio.app.FastVpnApplication
import kotlinx.coroutines.CoroutineScope

/**
 * The application's background start work: the app language is detected and saved on the first
 * start, and the settings are written once so the install time is stored.
 */
class StartupTask(private val app: FastVpnApplication) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SettingsRepository.detectLanguage(app)
        // Returning this leaves every field as it is; only the write through updateSettings
        // matters.
        app.settingsStore.updateSettings { this }
    }
}
