/*
 * Registers the install by sending its device id, app version and OS release, then saves the
 * returned user id in the app's preference DataStore and returns it; any failure, in the network
 * or in storage, comes back as a failed Result.
 */
package app.auth

import android.os.Build
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.api.ApiService
import app.notify.DeviceIdentity
import app.prefs.SettingsRepository
import app.prefs.StringPrefWriter
import app.prefs.dataStore
import com.fenrevio.app.data.remote.dto.DeviceRegisterRequestDto

/** Registers this install with the API and stores the user id it is given. */
class DeviceRegistrar(
    private val apiService: ApiService,
    private val settingsRepository: SettingsRepository,
    private val deviceIdentity: DeviceIdentity
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun registerDevice(): Result<String> = runCatching {
        val context = settingsRepository.context
        // A null version name is sent as unknown.
        val request = DeviceRegisterRequestDto(
            deviceId = deviceIdentity.deviceId(settingsRepository),
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown",
            osVersion = Build.VERSION.RELEASE
        )
        val userId = apiService.registerDevice(request).data.userId
        // The write happens only after the API has given a user id, so a failed call stores
        // nothing.
        context.dataStore.edit(StringPrefWriter(userId, null) as suspend (MutablePreferences) -> Unit)
        userId
    }
}
