/*
 * Drives a Quick Settings tile that mirrors the VPN connection state and toggles the connection on
 * tap. While the tile is listening, one coroutine collects the bridge's connection state stream
 * and redraws the tile. onStopListening cancels that coroutine, and onDestroy cancels the whole
 * scope. A tap runs toggleVpn, which sends the user to MainActivity when they are not premium or
 * the tile is disabled; otherwise it disconnects, or connects once VPN permission is granted.
 */
package com.fenrevio.app.service.vpn

import app.di.ApplicationComponent
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.auth.AuthRepository
import com.fenrevio.app.R
import app.selection.ServerScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.model.ConnectionState
import app.model.ConnectedState
import app.model.ConnectingState
import app.model.DisconnectedState
import app.model.DisconnectingState
import app.model.ErrorState
import app.model.KillSwitchState
import app.model.ReconnectingState
import app.connect.SmartConnect
import app.auth.PreferencesRepository
import app.auth.VpnConnector
import app.domain.connection.VpnDisconnector

/**
 * Quick Settings Tile for VPN toggle.
 *
 * Shown in Android's Quick Settings panel (swipe down from top).
 * Lets users connect/disconnect VPN without opening the app.
 *
 * Only available to premium users with quickSettingsTileEnabled = true.
 */
@AndroidEntryPoint
class VpnQuickSettingsTileService : TileService() {

    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var settingsRepository: PreferencesRepository
    @Inject lateinit var connectionRepository: VpnConnector
    @Inject lateinit var smartConnect: SmartConnect
    @Inject lateinit var disconnectVpn: VpnDisconnector

    /**
     * Main.immediate keeps tile updates on the main thread without a redispatch when already
     * there; SupervisorJob keeps one failed child from cancelling the others.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var updateJob: Job? = null

    override fun onCreate() {
        ApplicationComponent.of(this).injectVpnQuickSettingsTileService(this)
        super.onCreate()
    }

    override fun onStartListening() {
        super.onStartListening()
        // Cancelling any earlier collector first ensures only one job updates the tile if
        // onStartListening runs twice without a stop in between.
        updateJob?.cancel()
        updateJob = coroutineScope.launch {
            connectionRepository.vpnBridge.connectionStates.collect { updateTileState(it) }
        }
    }

    override fun onStopListening() {
        updateJob?.cancel()
        updateJob = null
        super.onStopListening()
    }

    private suspend fun updateTileState(connectionState: ConnectionState) {
        val tile = qsTile ?: return
        tile.label = getString(R.string.app_name)
        val isPremium = authRepository.isPremium()
        val tileEnabled = settingsRepository.readPreferences().quickSettingsTileEnabled

        // Premium is checked first for the subtitle, so a non-premium user sees the premium
        // message even when the tile is also disabled.
        if (!isPremium || !tileEnabled) {
            tile.state = Tile.STATE_UNAVAILABLE
            tile.subtitle = getString(if (!isPremium) R.string.premium_feature else R.string.tile_disabled)
            tile.updateTile()
            return
        }

        when (connectionState) {
            is ConnectedState -> {
                tile.state = Tile.STATE_ACTIVE
                tile.subtitle = connectionState.server.name
            }
            is ConnectingState, is DisconnectingState, is ReconnectingState -> {
                tile.state = Tile.STATE_ACTIVE
                tile.subtitle = getString(R.string.tile_connecting)
            }
            DisconnectedState -> {
                tile.state = Tile.STATE_INACTIVE
                tile.subtitle = getString(R.string.tile_disconnected)
            }
            is ErrorState -> {
                tile.state = Tile.STATE_INACTIVE
                tile.subtitle = getString(R.string.tile_disconnected)
            }
            is KillSwitchState -> {
                tile.state = Tile.STATE_ACTIVE
                tile.subtitle = getString(R.string.tile_kill_switch)
            }
        }
        tile.updateTile()
    }

    override fun onClick() {
        // unlockAndRun defers the toggle until the device is unlocked when the tile is tapped on
        // the lock screen.
        unlockAndRun { coroutineScope.launch { toggleVpn() } }
    }

    private suspend fun toggleVpn() {

        // Not premium → open MainActivity
        if (!authRepository.isPremium()) {
            val intent = Intent().setClassName(this, "com.fenrevio.app.presentation.MainActivity").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // From API 34 startActivityAndCollapse takes a PendingIntent, and older versions use
            // the Intent overload. All three launches share request code 42, and
            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startActivityAndCollapse(
                    PendingIntent.getActivity(this, 42, intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                )
            } else {
                @Suppress("DEPRECATION")
                startActivityAndCollapse(intent)
            }
            return
        }

        // Tile disabled in settings → open MainActivity
        if (!settingsRepository.readPreferences().quickSettingsTileEnabled) {
            val intent = Intent().setClassName(this, "com.fenrevio.app.presentation.MainActivity").apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startActivityAndCollapse(
                    PendingIntent.getActivity(this, 42, intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                )
            } else {
                @Suppress("DEPRECATION")
                startActivityAndCollapse(intent)
            }
            return
        }

        // Only the current value is read. Connected, Connecting and Disconnecting lead to a
        // disconnect; Reconnecting, KillSwitch, Error and Disconnected fall to the connect branch.
        val currentState = connectionRepository.vpnBridge.connectionStates.first()

        when (currentState) {
            is ConnectedState, is ConnectingState, is DisconnectingState -> {
                // Disconnect
                disconnectVpn()
            }
            else -> {
                // prepare returns null once this app already holds VPN permission. Otherwise its
                // intent opens the system consent dialog, and this tap makes no connect attempt.
                val intent = VpnService.prepare(this)
                if (intent != null) {
                    // Need user approval — launch activity
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        startActivityAndCollapse(
                            PendingIntent.getActivity(this, 42, intent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        startActivityAndCollapse(intent)
                    }
                    return
                }
                // This is the same selector call, with GLOBAL scope and a null second argument,
                // that the boot receiver makes.
                smartConnect.serverSelector.selectAndConnect(ServerScope.GLOBAL, null)
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the scope also stops the state collector and any toggle still running, since
        // both are launched in it.
        coroutineScope.cancel()
        super.onDestroy()
    }
}
