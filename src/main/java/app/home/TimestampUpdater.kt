/*
 * Coroutine body that records the current wall-clock time under LAST_APP_OPEN, reaching DataStore
 * through the view model's ad policy engine.
 */
package app.home

import androidx.datastore.preferences.core.edit
import app.prefs.PrefKeys
import app.prefs.dataStore
import kotlinx.coroutines.CoroutineScope

internal class TimestampUpdater(
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val adPolicyEngine = viewModel.adPolicyEngine
        // It is read before the edit starts, so the saved value marks when invoke ran.
        val currentTimeMillis = System.currentTimeMillis()
        // Stores the current time as the last app-open ad's.
        adPolicyEngine.preferencesManager.context.dataStore.edit { it[PrefKeys.LAST_APP_OPEN] = currentTimeMillis }
    }
}
