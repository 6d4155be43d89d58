/*
 * An immutable snapshot of the stats screen, and every writer swaps in a copy through
 * MutableStateFlow.update.
 */
package app.stats

import entity.ConnectionSessionEntity
import app.model.StatsOverview
import app.model.StatsPeriod

data class StatsUiState(
  val period: StatsPeriod,
  val overview: StatsOverview?,
  val history: List<ConnectionSessionEntity>,
  val activeSession: ConnectionSessionEntity?,
  val isConnected: Boolean,
  val livePublicIp: String,
  val livePingMs: Int?,
  val isLoading: Boolean
)
