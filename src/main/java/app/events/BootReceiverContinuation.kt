package app.events

import android.content.BroadcastReceiver
import app.location.ConnectionMode
import app.domain.connection.ServerSelector
import app.vpn.periodicCheck
import com.fenrevio.app.service.vpn.BootReceiver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Coroutine body of BootReceiver. The pending broadcast result is always finished.
 */
internal suspend fun BootReceiver.runBootContinuation(result: BroadcastReceiver.PendingResult) {
    try {
        // Waits 15 seconds (15_000 ms) before any work; the pending broadcast result stays open
        // throughout.
        delay(15_000L)

        // Start the re-engagement scheduler
        reengagementScheduler.scope.launch { periodicCheck(reengagementScheduler) }

        // Auto-connect if enabled
        val prefs = settingsRepository.readPreferences()
        if (prefs.autoConnect) {
            (smartConnect.serverSelector as ServerSelector).selectAndConnect(ConnectionMode.GLOBAL, null)
        }
    } finally {
        // In finally so the broadcast is finished even if the delay is cancelled or a step throws.
        result.finish()
    }
}
