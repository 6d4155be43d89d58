package app.model

data class UserSettings(
    val autoConnect: Boolean,
    val autoReconnect: Boolean,
    val killSwitch: Boolean,
    val dnsProtection: Boolean,
    val ipLeakProtection: Boolean,
    val alreTiaMode: AlreTiaMode,
    val alreTiaApps: Set<String>,
    val batteryPromptDismissed: Boolean,
    val quickSettingsTileEnabled: Boolean,
    val themeMode: ThemeMode,
    val language: Language,
    val selectedServerId: String?,
    val connectionMode: ConnectionMode,
    /** Install timestamp in epoch milliseconds. */
    val installTime: Long
) {
    /**
     * Defaults for a fresh install. installTime is read at each call, so two default instances
     * made at different milliseconds are not equal.
     */
    constructor() : this(
        autoConnect = false,
        autoReconnect = true,
        killSwitch = false,
        dnsProtection = true,
        ipLeakProtection = true,
        alreTiaMode = app.model.AlreTiaMode.OFF,
        alreTiaApps = emptySet(),
        batteryPromptDismissed = false,
        quickSettingsTileEnabled = false,
        themeMode = app.model.ThemeMode.DARK,
        language = app.model.Language.EN,
        selectedServerId = null,
        connectionMode = app.model.ConnectionMode.AUTO,
        installTime = System.currentTimeMillis()
    )
}
