/*
 * View model for the rewards screen: uiState merges the stored energy with a local showing flag,
 * and showRewardedAd raises that flag, hands the ad flow to RewardShowCoroutine and launches
 * claimAdReward when the reward callback fires. The flag falls back only through the finish
 * callback given to RewardShowCoroutine.
 */
package app.ads

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AdRewardManager
import app.data.ConfigRepository
import app.events.VpnStateBridge
import app.model.AdPlacement
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** What the rewards screen shows: the energy balance, what one ad earns, and whether an ad is up. */
data class RewardedUiState(val energy: Int = 0, val adRewardEnergy: Int = 0, val showing: Boolean = false)

/** The rewards screen's view model: shows a rewarded ad and credits its energy through [rewardManager]. */
@HiltViewModel
class AdRewardController @Inject constructor(
    private val rewardManager: AdRewardManager,
    private val adPreloader: AdPreloader,
    private val connectionStates: VpnStateBridge,
    private val configRepository: ConfigRepository,
) : ViewModel() {
    private val showing = MutableStateFlow(false)

    /**
     * adRewardEnergy is read from the cached config only when the energy or the flag changes, so a
     * new config alone does not emit; Eagerly starts collecting as soon as the view model is
     * created.
     */
    val uiState: StateFlow<RewardedUiState> = combine(rewardManager.store.rewardState, showing) { reward, isShowing ->
        RewardedUiState(reward.energy, configRepository.getCachedConfig().energyRules.adRewardEnergy, isShowing)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, RewardedUiState())

    suspend fun loadRewardedAd() = RewardLoadCoroutine.run(adPreloader)

    fun showRewardedAd(activity: Activity) {
        // Set before the launch so the screen shows the ad as running at once.
        showing.value = true
        viewModelScope.launch {
            RewardShowCoroutine.run(
                adPreloader, { showing.value = false }, AdPlacement.LOGOUT_REWARDED,
                connectionStates.connectionStates.value, activity
            ) {
                // The claim runs in its own coroutine so the reward callback returns without
                // waiting on the network.
                viewModelScope.launch { rewardManager.claimAdReward() }
            }
        }
    }
}
