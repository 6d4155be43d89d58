/*
 * Returns the settings language detection result, computed with the notifier's context.
 */
package app.vpn

import app.prefs.SettingsRepository

class DetectLanguageAction(private val notifier: VpnNotifier) {

    suspend fun run(): Any? = SettingsRepository.detectLanguage(notifier.context)

}
