/*
 * Binding is process-wide, so every socket the process opens while block runs uses the chosen
 * network, from any thread.
 */
package app.ipdetect

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Runs a block with the process bound to the best non-VPN network with internet (the active one
 * first), so probes see the direct path; the earlier binding is restored afterwards.
 */
class NetworkBinder(private val context: Context) {
    fun runOnBestNetwork(block: () -> Any?): Any? {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // The active network is tried first; if no network qualifies, block runs with the binding
        // unchanged.
        val direct = (listOfNotNull(cm.activeNetwork) + cm.allNetworks).firstOrNull { network ->
            cm.getNetworkCapabilities(network)?.let {
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    !it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            } == true
        } ?: return block()
        // previous may be null for no binding; finally restores it even if block throws.
        val previous = cm.boundNetworkForProcess
        cm.bindProcessToNetwork(direct)
        return try {
            block()
        } finally {
            cm.bindProcessToNetwork(previous)
        }
    }
}
