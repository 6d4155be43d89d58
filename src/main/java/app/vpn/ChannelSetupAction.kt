package app.vpn

import app.prefs.SettingsRepository

class ChannelSetupAction(private val context: VpnNotifier) {

    /**
     * Resolves the language from the notifier's Context; the result is returned untyped.
     */
    suspend fun run(): Any? = SettingsRepository.detectLanguage(context.context)

}
