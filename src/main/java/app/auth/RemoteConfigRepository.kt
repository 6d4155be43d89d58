/*
 * Holds the app config for the rest of the app: getCachedConfig returns the last good fetch or the
 * AppConfig defaults, and fetchConfig calls the API, checks the success flag and maps the DTO
 * field by field. A failed fetch leaves the cache as it was.
 */
package app.auth

import app.api.ApiService
import app.api.SupabaseApi
import app.data.ConfigRepository
import app.model.AdFrequency
import app.model.AdPlacementSettings
import app.model.AdUnitIds
import app.model.AdsConfig
import app.model.AppConfig
import app.model.EnergyConfig
import com.fenrevio.app.data.remote.dto.AppConfigDto
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Fetches the app config from the API and keeps the last one; defaults until the first fetch. */
class RemoteConfigRepository(
    val apiService: ApiService,
    val supabaseApi: SupabaseApi,
    val remoteConfig: FirebaseRemoteConfig
) : ConfigRepository {
    /**
     * Volatile so a config stored by fetchConfig on one thread is seen by readers on other threads
     * without locking.
     */
    @Volatile
    private var cachedConfig = AppConfig()

    override fun getCachedConfig(): AppConfig = cachedConfig

    suspend fun fetchConfig(): Result<AppConfig> = runCatching {
        val response = apiService.getConfig()
        // A response with success false fails with its message, or with config_unavailable when
        // that message is null.
        check(response.success) { response.message ?: "config_unavailable" }
        response.data.toAppConfig().also { cachedConfig = it }
    }
}

/**
 * Every null field falls back to the matching field of a default AppConfig, EnergyConfig,
 * AdPlacementSettings or AdFrequency, so a partial reply still yields a full config; for example,
 * energyRules with only adRewardEnergy set keeps the default for every other rule.
 */
private fun AppConfigDto.toAppConfig(): AppConfig {
    val defaults = AppConfig()
    val defaultEnergy = EnergyConfig()
    val rules = energyRules
    val placements = ads?.placements
    // The nested ads frequency wins; the top-level adFrequency is used only when ads or its
    // frequency is null.
    val frequency = ads?.frequency ?: adFrequency
    // Placement names differ between the API and the app; for example, interstitialNavigation
    // feeds homeInterstitial and rewardedEnergy feeds logoutRewarded.
    val defaultPlacements = AdPlacementSettings()
    val defaultFrequency = AdFrequency()
    // Unlike most fields, maintenanceMode falls back to false rather than to the defaults, and the
    // message, support links, encryption key and ad unit ids have no fallback, so null stays null.
    return AppConfig(
        minAppVersion = minAppVersion ?: defaults.minAppVersion,
        maintenanceMode = maintenanceMode ?: false,
        maintenanceMessage = maintenanceMessage,
        supportTelegramUrl = supportTelegramUrl,
        supportWhatsappUrl = supportWhatsappUrl,
        configEncryptionKey = configEncryptionKey,
        energyRules = EnergyConfig(
            dailyFreeEnergy = rules?.dailyFreeEnergy ?: defaultEnergy.dailyFreeEnergy,
            adRewardEnergy = rules?.adRewardEnergy ?: defaultEnergy.adRewardEnergy,
            unlockServerCost = rules?.unlockServerCost ?: defaultEnergy.unlockServerCost,
            unlockServerDurationMinutes = rules?.unlockServerDurationMinutes ?: defaultEnergy.unlockServerDurationMinutes,
            speedBoostCost = rules?.speedBoostCost ?: defaultEnergy.speedBoostCost,
            speedBoostDurationMinutes = rules?.speedBoostDurationMinutes ?: defaultEnergy.speedBoostDurationMinutes,
            gamingModeCost = rules?.gamingModeCost ?: defaultEnergy.gamingModeCost,
            gamingModeDurationMinutes = rules?.gamingModeDurationMinutes ?: defaultEnergy.gamingModeDurationMinutes,
            maxDailyAdWatches = rules?.maxDailyAdWatches ?: defaultEnergy.maxDailyAdWatches,
            adCooldownSeconds = rules?.adCooldownSeconds ?: defaultEnergy.adCooldownSeconds,
        ),
        ads = AdsConfig(
            enabled = ads?.enabled ?: defaults.ads.enabled,
            freeUsersOnly = ads?.freeUsersOnly ?: defaults.ads.freeUsersOnly,
            units = AdUnitIds(ads?.units?.banner, ads?.units?.interstitial, ads?.units?.rewarded, ads?.units?.appOpen),
            placements = AdPlacementSettings(
                homeBanner = placements?.homeBanner ?: defaultPlacements.homeBanner,
                homeInterstitial = placements?.interstitialNavigation ?: defaultPlacements.homeInterstitial,
                serverBanner = placements?.serversBanner ?: defaultPlacements.serverBanner,
                appOpen = placements?.appOpen ?: defaultPlacements.appOpen,
                onConnect = placements?.interstitialConnect ?: defaultPlacements.onConnect,
                onDisconnect = placements?.interstitialDisconnect ?: defaultPlacements.onDisconnect,
                logoutRewarded = placements?.rewardedEnergy ?: defaultPlacements.logoutRewarded,
                speedtestInterstitial = placements?.interstitialSpeedTest ?: defaultPlacements.speedtestInterstitial,
            ),
            frequency = AdFrequency(
                intervalMinutes = frequency?.interstitialMinIntervalMinutes ?: defaultFrequency.intervalMinutes,
                appOpenIntervalMinutes = frequency?.appOpenMinIntervalMinutes ?: defaultFrequency.appOpenIntervalMinutes,
                intervalHours = frequency?.gracePeriodHours ?: defaultFrequency.intervalHours,
            )
        )
    )
}
