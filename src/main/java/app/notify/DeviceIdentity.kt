/*
 * Resolves the device id in three tiers: the in-memory field, then the preferences DataStore, then
 * a new random UUID that is written back before it is returned.
 */
package app.notify

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.prefs.PrefKeys
import app.prefs.SettingsRepository
import app.prefs.StoreDeviceId
import app.prefs.dataStore
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * The device's identity: the id stored under PrefKeys.deviceId, made once per install. The
 * backend keys each device's configs with it (see GcmDecryptor).
 */
class DeviceIdentity {
    @Volatile
    var deviceId: String? = null
        private set

    @Suppress("UNCHECKED_CAST")
    suspend fun deviceId(settingsRepository: SettingsRepository): String {
        deviceId?.let { return it }
        val store = settingsRepository.context.dataStore
        // first() reads one snapshot of the preferences. A missing key gives null, and only in
        // that case is a UUID made and stored.
        val id = store.data.first()[PrefKeys.deviceId] as String?
            ?: UUID.randomUUID().toString().also {
                store.edit(StoreDeviceId(it, null) as suspend (MutablePreferences) -> Unit)
            }
        // Caching the id here lets later calls return without touching DataStore, and @Volatile
        // makes the stored value visible to other threads.
        deviceId = id
        return id
    }
}
