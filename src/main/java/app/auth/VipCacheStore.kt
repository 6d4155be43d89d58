package app.auth

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.prefs.ClearVipCache
import app.prefs.PrefKeys
import app.prefs.SettingsRepository
import app.prefs.dataStore
import kotlinx.coroutines.flow.first

/** The cached plan and expiry of [uid], if the VIP cache holds that user. */
suspend fun SettingsRepository.getStoredVip(uid: String): Pair<String, Long?>? {
    val prefs = context.dataStore.data.first()
    if (prefs[PrefKeys.vipCacheUid] != uid) return null
    val plan = prefs[PrefKeys.vipCachePlan] as String? ?: return null
    return plan to prefs[PrefKeys.vipCacheExpires] as Long?
}

/** Drops the cached VIP state. */
@Suppress("UNCHECKED_CAST")
suspend fun SettingsRepository.resetSettings() {
    context.dataStore.edit(ClearVipCache(2, null) as suspend (MutablePreferences) -> Unit)
}
