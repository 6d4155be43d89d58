/*
 * Renders the statistics screen as one scrolling column: a title, the period selector, the current
 * overview's cards and the recent sessions. Everything is read from the StatsUiState holder. Only
 * period changes go back to the view model, through setPeriod. embedded picks a plain bold title
 * instead of ScreenHeader.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fenrevio.app.R
import app.stats.StatsViewModel
import app.stats.StatsUiState
import app.ui.components.ScreenHeader
import app.theme.AccentColor
import app.ui2.PeriodSelector
import app.ui2.StatsDetails
import app.ui2.SpeedCharts
import app.ui2.ActiveConnectionCard
import app.ui2.ConnectionInfoCard

@Composable
fun StatsContent(embedded: Boolean, viewModel: StatsViewModel, uiState: State<StatsUiState>) {
    // Delegation reads uiState.value on each use of state, so this composable recomposes whenever
    // the holder changes.
    val state by uiState

    // A plain Column with verticalScroll composes every row up front rather than lazily.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Embedded mode shows a plain title with no header actions.
        if (embedded) {
            Text(
                stringResource(R.string.stats_title),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        } else {
            ScreenHeader(stringResource(R.string.stats_title))
        }
        val period = state.period
        // Picking a period calls viewModel.setPeriod. The selected period is read back from state
        // and is not held here.
        PeriodSelector(period, viewModel::setPeriod, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        // The spinner shows only before the first overview arrives. During a refresh the old
        // overview stays on screen. When loading has ended with no overview, nothing is shown
        // here.
        if (state.isLoading && state.overview == null) {
            CircularProgressIndicator(
                Modifier.align(Alignment.CenterHorizontally).padding(32.dp),
                color = AccentColor
            )
        } else {
            state.overview?.let { overview ->
                ConnectionInfoCard(overview)
                SpeedCharts(overview)
                // StatsDetails combines the stored overview with live values: the connection flag,
                // public IP, ping and active session.
                StatsDetails(overview = overview, isConnected = state.isConnected, ip = state.livePublicIp, ping = state.livePingMs, session = state.activeSession)
            }
        }
        // The recent section is hidden when there is no history.
        if (state.history.isNotEmpty()) {
            // The heading is drawn only together with at least one history card.
            Text(
                stringResource(R.string.stats_recent),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Only the first 10 sessions are listed, e.g. 25 stored sessions still render 10 rows.
            state.history.take(10).forEach {
                ActiveConnectionCard(connection = it, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
            }
        }
        // Leaves space below the last item at the end of the scroll.
        Spacer(Modifier.height(24.dp))
    }
}
