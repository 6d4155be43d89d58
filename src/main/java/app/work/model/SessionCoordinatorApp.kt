/*
 * Unlocks a server for the current account, either directly for premium accounts or by first
 * spending rewards and then unlocking for a configured number of minutes. The four repositories
 * are kept in generic fields and cast back to their real types on each use. Failures come back as
 * a failed Result rather than as thrown exceptions.
 */
package app.work.model

import app.auth.AdRewardManager
import app.auth.AuthRepository
import app.data.ConfigRepository
import app.data.ServerRepository

/**
 * The app's server unlock of the merged SessionCoordinator (the library parts, and the ping form
 * that needs the VPN classes, stay in SessionCoordinator.kt, out of the build).
 */
class SessionCoordinator {
    /**
     * The constructor gives each field a fixed role: owner holds the reward manager, mapping the
     * config, state the auth repository and extra the server repository. Assigning any other type
     * to one of them makes the next unlockServer call throw ClassCastException.
     */
    @JvmField
    val owner: Any?
    @JvmField
    var extra: Any? = null
    @JvmField
    var mapping: Any? = null
    @JvmField
    var state: Any? = null

    constructor(rewardRepository: AdRewardManager, configRepository: ConfigRepository, authRepository: AuthRepository, serverRepository: ServerRepository) {
        owner = rewardRepository
        mapping = configRepository
        state = authRepository
        extra = serverRepository
    }

    suspend fun unlockServer(serverId: String): Result<Unit> {
        // The id is looked up only among locally stored servers. An unknown id gives null, which
        // skips the VIP-only check below, and the unlock still goes ahead.
        val server = (extra as ServerRepository).getLocalServers().firstOrNull { it.id == serverId }
        if (server != null && server.vipOnly && !(state as AuthRepository).isPremium()) {
            return Result.failure(IllegalStateException("vip_required"))
        }
        val isVip = (state as AuthRepository).isPremium()
        val rewardRepository = owner as AdRewardManager
        // VIP accounts unlock without spending rewards
        if (isVip) {
            return rewardRepository.unlockServer(35791394, serverId)
        }
        val unlockConfig = (mapping as ConfigRepository).getCachedConfig().energyRules
        // The cost comes from the cached config's energy rules. If spending fails, that error is
        // returned unchanged and no unlock is attempted.
        val spent = rewardRepository.spend(unlockConfig.unlockServerCost, "unlock_server")
        val error = spent.exceptionOrNull()
        if (error != null) {
            return Result.failure(error)
        }
        return (owner as AdRewardManager).unlockServer(unlockConfig.unlockServerDurationMinutes, serverId)
    }
}
