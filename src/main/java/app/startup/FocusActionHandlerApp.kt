/*
 * Runs one of three app actions, chosen by kind, on a receiver passed as Any. Kind 0 sets up VPN
 * permission on MainActivity, kind 1 pings the selected server on HomeViewModel, and kind 8
 * restarts loading on SplashViewModel. Any other kind does nothing and returns Unit.
 */
package app.startup

import android.net.VpnService
import androidx.lifecycle.viewModelScope
import app.home.HomeViewModel
import app.home.ping
import app.splash.SplashUiState
import app.splash.SplashViewModel
import com.fenrevio.app.presentation.MainActivity
import kotlinx.coroutines.launch

/**
 * The app's kinds of the R8-merged action in FocusActionHandler.kt (whose other kinds are Compose
 * focus internals). Each kind expects one receiver type, and a mismatched receiver fails with
 * ClassCastException.
 */
class FocusActionHandler(private val kind: Int, private val receiver: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> (receiver as MainActivity).run {
            val intent = VpnService.prepare(this)
            // prepare returns null when VPN permission is already granted, so the permission
            // prompt is skipped and the flag is set directly.
            if (intent != null) vpnPermissionLauncher.launch(intent) else vpnPermissionGranted.value = true
            Unit
        }
        1 -> (receiver as HomeViewModel).run {
            // Without a selected server, nothing is cancelled or started.
            val server = uiState.value.selectedServer ?: return@run Unit
            // Cancelling first keeps only one ping running, for the latest selection.
            connectJob?.cancel()
            // The job is stored in connectJob so the next invocation can cancel it.
            connectJob = viewModelScope.launch { ping(server) }
            Unit
        }
        8 -> (receiver as SplashViewModel).run {
            // The previous load is cancelled and the loading state is shown before the new load
            // starts.
            loadJob?.cancel(); uiState.value = SplashUiState(isLoading = true)
            // Storing the job in loadJob lets the next invocation cancel this load.
            loadJob = viewModelScope.launch { startLoad() }; Unit
        }
        else -> Unit
    }
}
