/*
 * Shows the stats view from two Hilt view models: the stats model's state feeds StatsContent, and
 * a change of the home model's selected server id runs UpdateLivePublicIp. The same content lambda
 * is drawn bare when embedded or inside a GradientScreen.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.components.GradientScreen
import app.home.HomeViewModel
import app.settings.StatsContent
import app.stats.StatsViewModel
import app.stats.UpdateLivePublicIp

@Composable
fun StatsScreen(
    embedded: Boolean = false,
    viewModel: StatsViewModel = hiltViewModel(),
    homeViewModel: HomeViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val homeState = homeViewModel.uiState.collectAsStateWithLifecycle()

    // Keyed only on the selected server's id. Other home state changes reach the stats view model
    // only when the selected server changes too.
    LaunchedEffect(homeState.value.selectedServer?.id) {
        // The State holder itself is passed here, not a snapshot of its value.
        UpdateLivePublicIp(viewModel, homeState).invoke()
    }

    val content: @Composable () -> Unit = {
        StatsContent(embedded, viewModel, uiState)
    }
    // An embedded screen is drawn without its own gradient background.
    if (embedded) {
        content()
    } else {
        GradientScreen {
            content()
        }
    }
}
