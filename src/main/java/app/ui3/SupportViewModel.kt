/*
 * Holds the support screen's state in one MutableStateFlow that the UI sees read-only.
 * Construction starts collecting the VpnDisconnector's connection flow into connectionState and
 * copies the two support links from the cached config, so both kinds of write merge into the same
 * state object. getStatusText turns the current connection state into a one-line label.
 */
package app.ui3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ErrorReporter
import app.model.ConnectedState
import app.model.DisconnectedState
import app.model.ErrorState
import app.model.KillSwitchState
import app.data.ConfigRepository
import app.data.ServerRepository
import app.domain.connection.VpnDisconnector
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SupportViewModel @Inject constructor(
    val observeConnection: VpnDisconnector,
    val serverRepository: ServerRepository,
    val configRepository: ConfigRepository,
    val reportRepository: ErrorReporter
) : ViewModel() {

    /**
     * Starts disconnected with zero servers until the connection flow emits.
     */
    val _uiState = MutableStateFlow(
        SupportUiState(
            connectionState = DisconnectedState,
            serverCount = 0,
            telegramUrl = null,
            whatsappUrl = null,
            message = null
        )
    )
    /**
     * A read-only view for the UI. Writes go through _uiState.
     */
    val uiState = _uiState.asStateFlow()

    init {
        // Collection runs in viewModelScope and stops when the ViewModel is cleared. update()
        // replaces only connectionState.
        viewModelScope.launch {
            observeConnection.getConnectionFlow().collect { state ->
                _uiState.update { it.copy(connectionState = state) }
            }
        }
        // The config is read once, at construction, so the links do not follow later config
        // changes.
        val config = configRepository.getCachedConfig()
        // Both writes copy only their own fields inside update, so the links and a connection
        // emission can arrive in either order without one erasing the other.
        _uiState.update { it.copy(telegramUrl = config.supportTelegramUrl, whatsappUrl = config.supportWhatsappUrl) }
    }


    /**
     * Reads the current snapshot once, so the text does not follow later state changes.
     */
    fun getStatusText(): String {
        // For example, a ConnectedState whose server has countryName Japan and id jp1 reads
        // "Connected: Japan (jp1)".
        return when (val state = _uiState.value.connectionState) {
            is ConnectedState -> "Connected: ${state.server.countryName} (${state.server.id})"
            is ErrorState -> "Failed: ${state.message}"
            // KillSwitchState is matched by equality, not by type.
            KillSwitchState -> "Blocked: Kill Switch active"
            else -> "Disconnected"
        }
    }
}
