/*
 * Applies stored preferences: the boot receiver follows autoConnect, and the quick settings tile
 * is enabled only for premium users who turned it on.
 */
package app.startup

import com.fenrevio.app.presentation.MainActivity

class SettingsSync(private val activity: MainActivity) {
    suspend fun sync() {
        val settings = activity.settingsRepository.readPreferences()
        activity.bootReceiverController.setBootReceiverEnabled(settings.autoConnect)
        val premium = activity.authRepository.isPremium()
        activity.quickSettingsTileController.setTileEnabled(premium && settings.quickSettingsTileEnabled)
    }
}
