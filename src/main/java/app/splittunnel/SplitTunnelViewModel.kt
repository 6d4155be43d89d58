/*
 * Holds the split-tunnel screen state in one MutableStateFlow and exposes it read-only as state.
 * On creation it loads the saved preferences and the installed apps, and marks an app selected
 * when its package name is in the saved list. Query edits update the flow at once. Mode changes
 * run SetSplitTunnelModeJob in viewModelScope, which also uses the public settingsRepository.
 */
package app.splittunnel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.PreferencesRepository
import app.ipdetect.InstalledAppsProvider
import app.model.SplitTunnelMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class SplitTunnelViewModel
    @Inject
    constructor(
        val settingsRepository: PreferencesRepository,
        private val installedAppsProvider: InstalledAppsProvider,
    ) : ViewModel() {
        // Left public and mutable so the job classes can update it; the UI reads state.
        val uiState = MutableStateFlow(SplitTunnelUiState())
        val state: StateFlow<SplitTunnelUiState> = uiState.asStateFlow()

        init {
            // Until loading finishes, apps is empty and mode is OFF.
            viewModelScope.launch {
                loadApps()
            }
        }

        // For example, if the saved apps hold only package p, the installed app with package p
        // gets selected = true and every other app gets false.
        private suspend fun loadApps() {
            val settings = settingsRepository.readPreferences()
            // Reading the installed apps runs on the IO dispatcher, off the main thread.
            val installed = withContext(Dispatchers.IO) { installedAppsProvider.loadInstalledApps() }
            // Replaces the whole state, so query and messageKey go back to their defaults.
            uiState.value =
                SplitTunnelUiState(
                    mode = settings.splitTunnelMode,
                    apps =
                    installed.map { app ->
                        AppTunnelItem(
                            app.packageName,
                            app.label,
                            settings.splitTunnelApps.contains(app.packageName),
                        )
                    },
                )
        }

        // Only the query changes here. Filtering happens in the panel at layout time.
        fun setQuery(query: String) {
            uiState.update { it.copy(query = query) }
        }

        fun setMode(mode: SplitTunnelMode) {
            // Each call starts its own coroutine, which is cancelled along with viewModelScope
            // when the view model is cleared.
            viewModelScope.launch { SetSplitTunnelModeJob(this@SplitTunnelViewModel, mode).run() }
        }
    }
