/*
 * Holds the stats screen state in one MutableStateFlow and exposes it read-only. At creation it
 * starts three collectors for the active session, the recent history and the connection status,
 * then a first refresh. Each helper class receives this view model and writes its own fields
 * through update, so concurrent writers don't overwrite each other's fields.
 */
package app.stats

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.connection.VpnDisconnector
import entity.ConnectionSessionEntity
import app.model.StatsPeriod
import app.auth.StatsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsViewModel @Inject constructor(
  internal val statsRepository: StatsRepository,
  internal val observeConnection: VpnDisconnector,
) : ViewModel() {
  /**
   * isLoading starts true because init calls refresh straight away, and livePublicIp shows a dash
   * until a value is copied in.
   */
  internal val uiStateFlow = MutableStateFlow<StatsUiState>(
    StatsUiState(
      period = StatsPeriod.SESSION,
      overview = null,
      history = emptyList<ConnectionSessionEntity>(),
      activeSession = null,
      isConnected = false,
      livePublicIp = "—",
      livePingMs = null,
      isLoading = true
    )
  )

  val uiState = uiStateFlow.asStateFlow()

  init {
    // These collectors run until viewModelScope is cancelled when the view model is cleared.
    viewModelScope.launch { ObserveActiveSession(this@StatsViewModel).invoke() }
    viewModelScope.launch { ObserveRecentSessions(this@StatsViewModel).invoke() }
    viewModelScope.launch { CollectConnectionChanges(this@StatsViewModel).invoke() }
    refresh()
  }

  fun refresh() {
    viewModelScope.launch { RefreshStats(this@StatsViewModel).invoke() }
  }

  /**
   * The period is stored before refresh so that RefreshStats reads the new value.
   */
  fun setPeriod(period: StatsPeriod) {
    uiStateFlow.update { it.copy(period = period) }
    refresh()
  }

  companion object {
    internal const val RECENT_SESSION_LIMIT: Int = 30
  }
}
