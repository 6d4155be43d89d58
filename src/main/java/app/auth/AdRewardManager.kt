/*
 * Keeps the energy wallet in SettingsRepository's reward state: earning reports to the API first
 * and then credits, spending checks the balance inside the state update, and unlocking sets an end
 * time. Every method returns a Result, so thrown errors come back as failures.
 */
package app.auth

import app.api.ApiService
import app.data.ConfigRepository
import app.model.EnergyEntry
import app.prefs.SettingsRepository
import com.fenrevio.app.data.remote.dto.AdCompletedRequestDto
import com.fenrevio.app.data.remote.dto.RewardClaimRequestDto

/**
 * The energy wallet: balance, unlocks and history live in the settings store ([store]'s
 * rewardState, written through SettingsExporter).
 */
class AdRewardManager(
    val store: SettingsRepository,
    private val apiService: ApiService,
    private val configRepository: ConfigRepository
) {
    /** Reports a watched rewarded ad, claims its reward and credits the configured energy. */
    suspend fun claimAdReward(): Result<Int> = runCatching {
        val amount = configRepository.getCachedConfig().energyRules.adRewardEnergy
        // The amount is credited only after both API calls return; if either throws, runCatching
        // returns the failure and the balance is not touched.
        apiService.reportAdCompleted(AdCompletedRequestDto(adType = "rewarded", rewardType = "energy"))
        apiService.claimReward(RewardClaimRequestDto(type = "ad_reward", amount = amount))
        store.updateRewardState { it.copy(energy = it.energy + amount, rewardHistory = it.rewardHistory + entry("ad_reward", amount)) }
        amount
    }

    /** Takes [amount] energy for [reason]; fails with "insufficient_energy" when the balance is short. */
    suspend fun spend(amount: Int, reason: String): Result<Unit> = runCatching {
        store.updateRewardState {
            // Runs on the current state, so the check and the subtraction see the same balance;
            // with 5 energy, spending 10 throws insufficient_energy.
            check(it.energy >= amount) { "insufficient_energy" }
            it.copy(energy = it.energy - amount, rewardHistory = it.rewardHistory + entry(reason, -amount))
        }
    }

    /** Opens the premium servers, and the rewarded server [serverId], for [durationMinutes]. */
    suspend fun unlockServer(durationMinutes: Int, serverId: String): Result<Unit> = runCatching {
        // The Long factor keeps the product out of Int overflow; 30 minutes gives now plus
        // 1,800,000 ms, replacing any earlier end time.
        val until = System.currentTimeMillis() + durationMinutes * 60_000L
        store.updateRewardState { it.copy(premiumServerUnlockUntil = until, unlockedServerIds = it.unlockedServerIds + serverId) }
    }

    private fun entry(reason: String, amount: Int) = EnergyEntry(reason, amount, System.currentTimeMillis())
}
