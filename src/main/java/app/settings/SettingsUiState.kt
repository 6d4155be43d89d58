/*
 * One immutable snapshot the settings screen renders. AccountHeader treats a null account as
 * signed out.
 */
package app.settings

import app.model.UserAccount
import app.model.UserSettings

data class SettingsUiState(
    val settings: UserSettings,
    val account: UserAccount?,
    val versionName: String,
    val isAlwaysOnEnabled: Boolean,
    val isLockdownEnabled: Boolean,
    val isBatteryOptimizationExempt: Boolean,
    val privacyOptionsRequired: Boolean,
    val hint: String?,
)
