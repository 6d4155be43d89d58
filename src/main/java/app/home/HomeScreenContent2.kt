package app.home

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import app.menu.HomeActionMenu
import app.ui.RusticShell

// ── Screen Content ────────────────────────────────────────────────────────

class HomeScreenContent2(
    val onConnectClick: () -> Unit,
    val onSettingsClick: () -> Unit,
    val onServerClick: () -> Unit,
    val onModeClick: () -> Unit,
    val onRewardClick: () -> Unit,
    val onPingClick: () -> Unit,
    val onSpeedBoostClick: () -> Unit,
    val onQuickTunnelClick: () -> Unit,
    val onAlreTiaClick: () -> Unit,
    val drawerState: N.e0_2,
    val homePresenter: HomePresenter?,
    val pingState: Boolean,
    val viewModel: HomeViewModel,
    val innerPadding: Boolean,
    val isLoading: Boolean,
    val isConnected: () -> Unit,
    val activity: Activity,
    val onServerSelected: (Any?, Any?) -> Unit,
    val onMenuClick: () -> Unit,
    val density: Density,
    val trafficState: N.e0_2,
    val showAdSmokeTest: MutableState<Boolean>,
    val showAdEventMonitor: MutableState<Boolean>,
    val showServerPingBoard: N.e0_2,
    val adState: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {

    // Shell content with the action menu drawn on top of it.
    @Composable
    override fun invoke(unused: PaddingValues) {
        // The menu is placed after the shell in this Box, so it is drawn above the shell content.
        Box(modifier = Modifier.fillMaxSize()) {
            RusticShell(
                content = HomeShellContent(
                    isConnected, onRewardClick, onModeClick, onPingClick, onSpeedBoostClick,
                    onQuickTunnelClick, onMenuClick, onAlreTiaClick, onServerSelected,
                    showAdSmokeTest, showAdEventMonitor, adState, drawerState, trafficState,
                    showServerPingBoard, density, homePresenter, viewModel, activity,
                    pingState, innerPadding, isLoading
                )
            )
            // Visibility is read from showAdSmokeTest, so changing that state shows or hides the
            // menu. Every action first sets it to false to close the menu, then runs its handler.
            // Each wrapper is keyed on its handler, so a new handler builds a new lambda. The
            // first lambda only closes the menu.
            HomeActionMenu(
                showAdSmokeTest.value,
                remember { { showAdSmokeTest.value = false } },
                remember(onConnectClick) { { showAdSmokeTest.value = false; onConnectClick() } },
                remember(onSettingsClick) { { showAdSmokeTest.value = false; onSettingsClick() } },
                remember(onServerClick) { { showAdSmokeTest.value = false; onServerClick() } },
                remember(onModeClick) { { showAdSmokeTest.value = false; onModeClick() } },
                remember(onRewardClick) { { showAdSmokeTest.value = false; onRewardClick() } },
                remember(onPingClick) { { showAdSmokeTest.value = false; onPingClick() } },
                remember(onSpeedBoostClick) { { showAdSmokeTest.value = false; onSpeedBoostClick() } },
                remember(onQuickTunnelClick) { { showAdSmokeTest.value = false; onQuickTunnelClick() } },
                remember(onAlreTiaClick) { { showAdSmokeTest.value = false; onAlreTiaClick() } },
                null
            )
        }
    }
}
