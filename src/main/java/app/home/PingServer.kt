/*
 * Pings one server through serverPingProbe on the IO dispatcher, raising isMeasuringPing in the UI
 * state before the probe and lowering it afterwards.
 */
package app.home

import android.util.Log
import app.model.VpnServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.ping(server: VpnServer) {
    val logTag = "HomeViewModel"
    _uiState.update {
        it.copy(isMeasuringPing = true)
    }
    // finally clears isMeasuringPing even on exception or cancellation. A failed Result only logs
    // a warning.
    try {
        // The probe's value is discarded; checkNotNull turns a null one into an exception, so it
        // is logged like a thrown error.
        runCatching { checkNotNull(withContext(Dispatchers.IO) { serverPingProbe.pingServer(server, 8_000L) }) }.exceptionOrNull()?.let {
            Log.w(logTag, "V2Ray ping failed for ${server.id}: ${it.message}")
        }
    } finally {
        _uiState.update {
            it.copy(isMeasuringPing = false)
        }
    }
}
