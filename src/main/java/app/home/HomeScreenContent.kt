/*
 * Holds the home screen's handlers and shared UI state in one object. Its Content composable
 * layers the shell under the action menu and must be called during composition, because it uses
 * remember. Menu visibility lives in the menuVisible state owned by the caller: the shell's menu
 * button sets it to true, and every menu action sets it to false before running its handler.
 * sheetExpanded and density pass through to the shell unchanged.
 */
package app.home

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

class HomeScreenContent(
    val onVipClick: () -> Unit,
    val onServersClick: () -> Unit,
    val onRewardsClick: () -> Unit,
    val onPrivacyClick: () -> Unit,
    val onSettingsClick: () -> Unit,
    val onStatsClick: () -> Unit,
    val onSupportClick: () -> Unit,
    val onAccountClick: () -> Unit,
    val onSplitTunnelClick: () -> Unit,
    val sheetExpanded: MutableState<Boolean>,
    val viewModel: HomeViewModel,
    val onToggle: () -> Unit,
    val innerContent: @Composable () -> Unit,
    val density: Density,
    val menuVisible: MutableState<Boolean>,
) {

    // Shell content with the action menu drawn on top of it.
    @Composable
    fun Content(innerPadding: PaddingValues) {
        // The menu is placed after the shell in this Box, so it is drawn above the shell content.
        Box(modifier = Modifier.fillMaxSize()) {
            // The menu-open lambda is remembered with no key, so it keeps the menuVisible instance
            // seen on first composition; the menu's close lambda does the same.
            RusticShell {
                // The arguments are positional, so their order must match HomeShellContent's
                // parameter list. Here onSettingsClick goes only to the action menu, not to the
                // shell.
                HomeShellContent(
                    viewModel, innerPadding, onToggle, remember { { menuVisible.value = true } }, sheetExpanded,
                    density, innerContent, onVipClick, onServersClick, onRewardsClick, onPrivacyClick,
                    onStatsClick, onSupportClick, onAccountClick, onSplitTunnelClick
                )
            }
            // Visibility is read from menuVisible, so changing that state shows or hides the
            // menu. Every action first sets it to false to close the menu, then runs its handler.
            // Each wrapper is keyed on its handler, so a new handler builds a new lambda. The
            // first lambda only closes the menu.
            HomeActionMenu(
                menuVisible.value,
                remember { { menuVisible.value = false } },
                remember(onVipClick) { { menuVisible.value = false; onVipClick() } },
                remember(onServersClick) { { menuVisible.value = false; onServersClick() } },
                remember(onRewardsClick) { { menuVisible.value = false; onRewardsClick() } },
                remember(onPrivacyClick) { { menuVisible.value = false; onPrivacyClick() } },
                remember(onSettingsClick) { { menuVisible.value = false; onSettingsClick() } },
                remember(onStatsClick) { { menuVisible.value = false; onStatsClick() } },
                remember(onSupportClick) { { menuVisible.value = false; onSupportClick() } },
                remember(onAccountClick) { { menuVisible.value = false; onAccountClick() } },
                remember(onSplitTunnelClick) { { menuVisible.value = false; onSplitTunnelClick() } },
                null
            )
        }
    }
}
