/*
 * Adds one lazy-list item per country group, drawing a single-server row or an expandable section
 * depending on group size. Unlock rights are read once per invocation into a
 * ServerSelectionContext, while selection, ping and expansion flags are read from uiState as each
 * item composes. Taps go through ServersCallback branch 0 to select a server and run onServerTap,
 * or through handleServerTap with the state current at tap time.
 */
package app.servers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.connection.handleServerTap
import app.model.ServerSelectionContext
import app.model.VpnServer
import app.ui.main.ServerListRows

internal class ServersListBuilder(
    private val uiState: State<ServersUiState>,
    private val viewModel: ServersViewModel,
    private val onServerTap: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onLockedTap: (VpnServer, Boolean) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Snapshot for this invocation; changes to VIP access or unlocked servers show only when
        // the builder runs again.
        val currentUiState = uiState.value
        val selectionContext = ServerSelectionContext(
            hasVipAccess = currentUiState.hasVipAccess,
            unlockedServerIds = currentUiState.unlockedServerIds,
            premiumUnlockUntil = currentUiState.premiumUnlockUntil,
        )
        val groups = currentUiState.countryGroups
        val groupCount = groups.size

        // Keys must be unique, so each country code may label only one group; contentType is true
        // for single-server groups so compositions are reused only between rows of the same kind.
        scope.items(
            count = groupCount,
            key = { groups[it].countryCode },
            contentType = { groups[it].servers.size == 1 }
        ) { index ->
            val group = groups[index]
            // Read inside the item content, so these values follow uiState at composition rather
            // than the snapshot above.
            val isExpanded = uiState.value.expandedCountryCodes.contains(group.countryCode)
            val hasSelectedServer = group.servers.any { server ->
                server.id == uiState.value.selectedServerId
            }

            // A one-server group gets no expand or collapse; its server is shown directly.
            if (group.servers.size == 1) {
                val singleServer = group.servers.first()
                val isUnlocked = selectionContext.isUnlocked(singleServer)
                val isCurrentServer = singleServer.id == uiState.value.selectedServerId
                val isServerPinging = uiState.value.pingingServerIds.contains(singleServer.id)

                // Each remember rebuilds its lambda only when its listed keys change; onLockedTap
                // reads uiState.value when tapped, not when composed.
                ServerListRows.SingleServerItem(
                    server = singleServer,
                    isCurrentServer = isCurrentServer,
                    isPinging = isServerPinging,
                    isUnlocked = isUnlocked,
                    onTap = remember(viewModel, singleServer, onServerTap) {
                        { ServersCallback(0, viewModel, onServerTap)(singleServer) }
                    },
                    onLockedTap = remember(uiState, singleServer, isUnlocked, viewModel, onRefresh, onLockedTap) {
                        { handleServerTap(singleServer, uiState.value, isUnlocked, viewModel, onRefresh, onLockedTap) }
                    },
                )
            } else {
                val selectedServerId = uiState.value.selectedServerId
                val pingingServerIds = uiState.value.pingingServerIds

                // onSelect is the ServersCallback itself, which receives the chosen server as its
                // parameter.
                ServerListRows.ServerListSection(
                    group = group,
                    isExpanded = isExpanded,
                    hasSelectedServer = hasSelectedServer,
                    selectedServerId = selectedServerId,
                    pingingServerIds = pingingServerIds,
                    context = selectionContext,
                    onGroupTap = remember(viewModel, group) { { viewModel.toggleCountry(group.countryCode) } },
                    onSelect = remember(viewModel, onServerTap) { ServersCallback(0, viewModel, onServerTap) },
                    onLockedTap = remember(uiState, viewModel, onRefresh, onLockedTap) {
                        { server: VpnServer, unlocked: Boolean -> handleServerTap(server, uiState.value, unlocked, viewModel, onRefresh, onLockedTap) }
                    },
                )
            }
        }
    }
}

/** The country groups of the servers list, as ServersListBuilder builds them. */
internal fun LazyListScope.serverItems(
    uiState: State<ServersUiState>,
    viewModel: ServersViewModel,
    onServerTap: () -> Unit,
    onRefresh: () -> Unit,
    onLockedTap: (VpnServer, Boolean) -> Unit,
) = ServersListBuilder(uiState, viewModel, onServerTap, onRefresh, onLockedTap)(this)
