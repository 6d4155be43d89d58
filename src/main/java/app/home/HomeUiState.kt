package app.home

import app.model.ConnectionMode
import app.model.ConnectionState
import app.model.SplitTunnelMode
import app.model.TrafficSnapshot
import app.model.UserRewardState
import app.ipdetect.InstalledApp
import app.model.VpnServer

// ── UI state ───────────────────────────────────────────────────────────────

data class HomeUiState(
    val connectionState: ConnectionState,
    val selectedServer: VpnServer?,
    val connectionMode: ConnectionMode,
    val publicIp: String,
    val trafficStats: TrafficSnapshot,
    val rewardState: UserRewardState,
    val isSpeedBoostActive: Boolean,
    val isMeasuringPing: Boolean,
    val isFailoverInProgress: Boolean,
    val splitTunnelMode: SplitTunnelMode,
    val quickTunnelApps: List<InstalledApp>,
    val message: String?
)
