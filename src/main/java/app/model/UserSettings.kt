/*
 * Holds the user's preferences as an immutable value. @JvmField exposes each property to Java as a
 * public field rather than a getter.
 */
package app.model

data class UserSettings(
    @JvmField val autoConnect: Boolean,
    @JvmField val autoReconnect: Boolean,
    @JvmField val killSwitch: Boolean,
    @JvmField val dnsProtection: Boolean,
    @JvmField val ipLeakProtection: Boolean,
    @JvmField val splitTunnelMode: SplitTunnelMode,
    @JvmField val splitTunnelApps: Set<String>,
    @JvmField val batteryPromptDismissed: Boolean,
    @JvmField val quickSettingsTileEnabled: Boolean,
    @JvmField val themeMode: ThemeMode,
    @JvmField val language: Language,
    @JvmField val selectedServerId: String?,
    @JvmField val connectionMode: ConnectionMode,
    /** Install timestamp in epoch milliseconds. */
    @JvmField val installTime: Long
) {
    /**
     * Auto-reconnect, DNS and IP-leak protection default on, and other switches default off. Split
     * tunnelling is OFF with no apps. installTime reads the clock on each call, so two default
     * instances made at different moments are not equal.
     */
    constructor() : this(
        autoConnect = false,
        autoReconnect = true,
        killSwitch = false,
        dnsProtection = true,
        ipLeakProtection = true,
        splitTunnelMode = SplitTunnelMode.OFF,
        splitTunnelApps = emptySet(),
        batteryPromptDismissed = false,
        quickSettingsTileEnabled = false,
        themeMode = ThemeMode.DARK,
        language = Language.EN,
        selectedServerId = null,
        connectionMode = ConnectionMode.AUTO,
        installTime = System.currentTimeMillis()
    )
}
