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
    @Volatile
    private var cachedConfig = AppConfig()

    override fun getCachedConfig(): AppConfig = cachedConfig

    suspend fun fetchConfig(): Result<AppConfig> = runCatching {
        val response = apiService.getConfig()
        check(response.success) { response.message ?: "config_unavailable" }
        response.data.toAppConfig().also { cachedConfig = it }
    }
}

private fun AppConfigDto.toAppConfig(): AppConfig {
    val defaults = AppConfig()
    val energy = EnergyConfig()
    val rules = energyRules
    val placements = ads?.placements
    val frequency = ads?.frequency ?: adFrequency
    val base = AdPlacementSettings()
    val every = AdFrequency()
    return AppConfig(
        minAppVersion = minAppVersion ?: defaults.minAppVersion,
        maintenanceMode = maintenanceMode ?: false,
        maintenanceMessage = maintenanceMessage,
        supportTelegramUrl = supportTelegramUrl,
        supportWhatsappUrl = supportWhatsappUrl,
        configEncryptionKey = configEncryptionKey,
        energyRules = EnergyConfig(
            dailyFreeEnergy = rules?.dailyFreeEnergy ?: energy.dailyFreeEnergy,
            adRewardEnergy = rules?.adRewardEnergy ?: energy.adRewardEnergy,
            unlockServerCost = rules?.unlockServerCost ?: energy.unlockServerCost,
            unlockServerDurationMinutes = rules?.unlockServerDurationMinutes ?: energy.unlockServerDurationMinutes,
            speedBoostCost = rules?.speedBoostCost ?: energy.speedBoostCost,
            speedBoostDurationMinutes = rules?.speedBoostDurationMinutes ?: energy.speedBoostDurationMinutes,
            gamingModeCost = rules?.gamingModeCost ?: energy.gamingModeCost,
            gamingModeDurationMinutes = rules?.gamingModeDurationMinutes ?: energy.gamingModeDurationMinutes,
            maxDailyAdWatches = rules?.maxDailyAdWatches ?: energy.maxDailyAdWatches,
            adCooldownSeconds = rules?.adCooldownSeconds ?: energy.adCooldownSeconds,
        ),
        ads = AdsConfig(
            enabled = ads?.enabled ?: defaults.ads.enabled,
            freeUsersOnly = ads?.freeUsersOnly ?: defaults.ads.freeUsersOnly,
            units = AdUnitIds(ads?.units?.banner, ads?.units?.interstitial, ads?.units?.rewarded, ads?.units?.appOpen),
            placements = AdPlacementSettings(
                homeBanner = placements?.homeBanner ?: base.homeBanner,
                homeInterstitial = placements?.interstitialNavigation ?: base.homeInterstitial,
                serverBanner = placements?.serversBanner ?: base.serverBanner,
                appOpen = placements?.appOpen ?: base.appOpen,
                onConnect = placements?.interstitialConnect ?: base.onConnect,
                onDisconnect = placements?.interstitialDisconnect ?: base.onDisconnect,
                logoutRewarded = placements?.rewardedEnergy ?: base.logoutRewarded,
                speedtestInterstitial = placements?.interstitialSpeedTest ?: base.speedtestInterstitial,
            ),
            frequency = AdFrequency(
                intervalMinutes = frequency?.interstitialMinIntervalMinutes ?: every.intervalMinutes,
                appOpenIntervalMinutes = frequency?.appOpenMinIntervalMinutes ?: every.appOpenIntervalMinutes,
                intervalHours = frequency?.gracePeriodHours ?: every.intervalHours,
            )
        )
    )
}
