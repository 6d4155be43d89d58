/*
 * Lays out the servers screen as a full-size column: a top bar, a row of filter chips, then a lazy
 * list of servers. All state comes in through uiState and viewModel. This function only reads them
 * and forwards user actions, so a chip tap goes to setFilter and server taps go to the callbacks
 * passed in.
 */
package app.servers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.ServerFilter
import app.model.VpnServer
import app.ui.main.ServerFilterChips
import app.ui.main.ServersTopBar

/**
 * The servers list (the servers branch of ServerListContent): top bar, filter chips and the
 * country groups.
 */
@Composable
fun ServersContent(
    compact: Boolean,
    onBack: () -> Unit,
    categories: List<ServerFilter>,
    viewModel: ServersViewModel,
    uiState: State<ServersUiState>,
    onServerSelected: () -> Unit,
    onSecondaryAction: () -> Unit,
    onLockedTap: (VpnServer, Boolean) -> Unit,
) {
    // fillMaxSize gives the column a bounded height, which the weight on the list below needs in
    // order to share out the remaining space.
    Column(Modifier.fillMaxSize()) {
        // Compact mode passes no back handler.
        ServersTopBar(if (compact) null else onBack, {})
        // The chips show the filter read from uiState, so a selection appears once the view model
        // publishes the new filter through setFilter.
        ServerFilterChips(
            categories,
            uiState.value.filter,
            { viewModel.setFilter(it) }
        )
        // The list takes the height left after the top bar and the filter row.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp, 4.dp, 16.dp, 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // serverItems adds the rows to this list scope from the same uiState and view model.
            // The selection, secondary and locked-tap callbacks pass through unchanged.
            serverItems(
                uiState,
                viewModel,
                onServerSelected,
                onSecondaryAction,
                onLockedTap
            )
        }
    }
}
