/*
 * Bundles the reward state, settings, optional account, pinging server ids and expanded country
 * codes into one value.
 */
package app.servers

import app.model.UserAccount
import app.model.UserRewardState
import app.model.UserSettings

data class ServersMetaInputs(
    val reward: UserRewardState,
    val settings: UserSettings,
    val account: UserAccount?,
    val pingingIds: Set<String>,
    val expandedCountries: Set<String>
)
