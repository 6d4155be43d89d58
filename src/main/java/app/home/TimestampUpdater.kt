package app.home

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

private class TimestampUpdater(
    private val viewModel: HomeViewModel,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val adPolicyEngine = viewModel.adPolicyEngine
        // Read before the edit starts, so the stored time is when this ran, not when the write
        // finished.
        val currentTimeMillis = System.currentTimeMillis()
        // Stores the current time as the last ad timestamp.
        adPolicyEngine.settingsStore.context.dataStore.edit { it[LAST_AD_TIMESTAMP] = currentTimeMillis }
    }
}
