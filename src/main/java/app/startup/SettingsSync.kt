package app.startup

import com.fenrevio.app.presentation.MainActivity

class SettingsSync(private val activity: MainActivity) {
    suspend fun sync() {
        val s = activity.settingsRepository.readPreferences()
        activity.bootReceiverController.setBootReceiverEnabled(s.autoConnect)
        val premium = activity.authRepository.let { it.isPremium() }
        // The tile is enabled only for premium users who also switched it on in settings.
        activity.quickSettingsTileController.setTileEnabled(premium && s.quickSettingsTileEnabled)
    }
}
