/*
 * Describes app-wide settings: version gating, blocked versions, maintenance state, support links,
 * an optional config key, an analytics switch, energy rules and ads. The primary constructor takes
 * every field. The secondary one fixes several fields to defaults.
 */
package app.model

data class AppConfig(
    val minAppVersion: String,
    val latestAppVersion: String,
    val blockedVersions: Set<String>,
    val blockedMessage: String?,
    val playStoreUrl: String?,
    val maintenanceMode: Boolean,
    val maintenanceMessage: String?,
    val supportTelegramUrl: String?,
    val supportWhatsappUrl: String?,
    val configEncryptionKey: String?,
    val analyticsEnabled: Boolean,
    val energyRules: EnergyConfig,
    val ads: AdsConfig
) {

    /**
     * Builds a default config in which only the listed fields can be set. latestAppVersion stays
     * "1.0.0" whatever minAppVersion is passed. Blocked versions are empty, blocked message and
     * store URL are null, and analytics is on. Ads default to enabled for free users only, with no
     * unit IDs. Because every parameter has a default, AppConfig() with no arguments resolves
     * here.
     */
    constructor(
        minAppVersion: String = "1.0.0",
        maintenanceMode: Boolean = false,
        maintenanceMessage: String? = null,
        supportTelegramUrl: String? = null,
        supportWhatsappUrl: String? = null,
        configEncryptionKey: String? = null,
        energyRules: EnergyConfig = EnergyConfig(),
        ads: AdsConfig = AdsConfig(
            enabled = true,
            freeUsersOnly = true,
            units = AdUnitIds(null, null, null, null),
            placements = AdPlacementSettings(),
            frequency = AdFrequency()
        )
    ) : this(
        minAppVersion = minAppVersion,
        latestAppVersion = "1.0.0",
        blockedVersions = emptySet(),
        blockedMessage = null,
        playStoreUrl = null,
        maintenanceMode = maintenanceMode,
        maintenanceMessage = maintenanceMessage,
        supportTelegramUrl = supportTelegramUrl,
        supportWhatsappUrl = supportWhatsappUrl,
        configEncryptionKey = configEncryptionKey,
        analyticsEnabled = true,
        energyRules = energyRules,
        ads = ads
    )
}
