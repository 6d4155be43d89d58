package app.servers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.actions.ServerTapAction
import app.auth2.PanelContent
import app.common.RetrofitBuilder
import app.model.ServerSelectionContext
import app.ui.ServerGroupTapAction
import app.ui.ServerListContentType
import app.ui.main.AppUtils
import app.vpn.config.NavLambda

internal class ServersListBuilder(
    private val uiState: State<ServersUiState>,
    private val viewModel: ServersViewModel,
    private val onServerTap: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onCountryToggle: (String, RefreshDirection) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(p1: LazyListScope) {
        val currentUiState = uiState.value
        val selectionContext = ServerSelectionContext(
            hasVipAccess = currentUiState.hasVipAccess,
            unlockedServerIds = currentUiState.unlockedServerIds,
            premiumUnlockUntil = currentUiState.premiumUnlockUntil,
        )
        // Count and indexing use this same snapshot, so group indices stay in range even if
        // uiState changes later.
        val groups = currentUiState.countryGroups
        val groupCount = groups.size

        p1.items(
            count = groupCount,
            key = RetrofitBuilder(29, NavLambda(29), groups),
            contentType = ServerListContentType(groups, 2)
        ) { index ->
            val group = groups[index]
            // Selection, expansion and pinging are re-read from uiState per item, while groups and
            // selectionContext come from the snapshot taken in invoke.
            val isExpanded = uiState.value.expandedCountryCodes.contains(group.countryCode)
            val hasSelectedServer = group.servers.any { server ->
                server.id == uiState.value.selectedServerId
            }

            // A one-server group renders as a single server row instead of an expandable section.
            if (group.servers.size == 1) {
                val singleServer = group.servers.first()
                // VIP opens every server; premium ones need an active unlock, rewarded ones their own unlock.
                val isUnlocked = if (selectionContext.hasVipAccess) true else {
                    if (singleServer.isPremium) {
                        val unlockUntil = selectionContext.premiumUnlockUntil
                        // Unlock time must be strictly after now; null or an equal time counts as
                        // locked.
                        unlockUntil != null && unlockUntil > selectionContext.now
                    } else {
                        // Servers that are neither premium nor rewarded are always unlocked.
                        if (singleServer.isRewarded) selectionContext.unlockedServerIds.contains(singleServer.id) else true
                    }
                }
                val isCurrentServer = singleServer.id == uiState.value.selectedServerId
                val isServerPinging = uiState.value.pingingServerIds.contains(singleServer.id)

                AppUtils.FavoriteServerItem(
                    server = singleServer,
                    isCurrentServer = isCurrentServer,
                    isPinging = isServerPinging,
                    isUnlocked = isUnlocked,
                    onTap = remember(viewModel, singleServer, onServerTap) {
                        ServerTapAction(viewModel, singleServer, onServerTap)
                    },
                    onLongTap = remember(uiState, singleServer, isUnlocked, viewModel, onRefresh, onCountryToggle) {
                        ServerLockAction(singleServer, isUnlocked, viewModel, onRefresh, onCountryToggle, uiState)
                    },
                )
            } else {
                val selectedServerId = uiState.value.selectedServerId
                val pingingServerIds = uiState.value.pingingServerIds

                AppUtils.ServerListSection(
                    group = group,
                    isExpanded = isExpanded,
                    hasSelectedServer = hasSelectedServer,
                    selectedServerId = selectedServerId,
                    pingingServerIds = pingingServerIds,
                    context = selectionContext,
                    onGroupTap = remember(viewModel, group) { ServerGroupTapAction(4, viewModel, group) },
                    onToggle = remember(viewModel, onServerTap) { ServersCallback(0, viewModel, onServerTap) },
                    onReward = remember(uiState, viewModel, onRefresh, onCountryToggle) {
                        PanelContent(viewModel, onRefresh, onCountryToggle, uiState, 2)
                    },
                )
            }
        }
    }
}
