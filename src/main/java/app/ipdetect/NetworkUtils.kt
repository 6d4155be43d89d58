/*
 * Checks the active network for the internet capability and polls that check until it holds
 * steadily or time runs out.
 */
package app.ipdetect

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/** Whether the device has a network with internet access, now or within a wait. */
class NetworkUtils(private val context: Context) {

    /**
     * Any missing piece, manager, active network or capabilities, gives false; VALIDATED is not
     * required.
     */
    fun isNetworkUsable(): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Waits up to [timeoutMs] for a usable network that stays usable for [minStabilizeMs]. */
    suspend fun awaitConnected(timeoutMs: Long, minStabilizeMs: Long): Boolean =
        withTimeoutOrNull(timeoutMs) {
            // Usable now, and still usable after minStabilizeMs; otherwise look again shortly.
            while (!isNetworkUsable() || run { delay(minStabilizeMs); !isNetworkUsable() }) delay(250)
            // Example: with minStabilizeMs 1000, a network usable at 0 and again at 1 s returns
            // true at about 1 s.
            true
        } ?: false
}
