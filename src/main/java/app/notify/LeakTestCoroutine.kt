/*
 * While the VPN reports a connected state, compares the public IP fetched outside the tunnel with
 * the one fetched through it, and checks the tunnel's DNS servers against a fixed pair. Both
 * checks are folded into a LeakTestResult carrying a summary string key.
 */
package app.notify

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.model.ConnectedState
import kotlinx.coroutines.flow.first

suspend fun LeakTestDependencies.runLeakTest(): LeakTestResult {
    // first() takes the current state, suspending until one is emitted.
    val connectionState = connectionRepository.vpnBridge.connectionStates.first()
    if (connectionState !is ConnectedState) {
        return LeakTestResult(ran = false, requiresConnection = true)
    }

    val settings = settingsRepository.readPreferences()
    // Runs the kind 0 fetch through directNetworkBinder; the cast throws if the result is not a
    // String.
    val directIp = directNetworkBinder.runOnBestNetwork(DeferredAction(this, 0)) as String
    val vpnIp = ipAddressProvider.fetchWithProxyFallback(true)
    var vpnDns = emptyList<String>()

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // If no network has VPN transport, vpnDns stays empty.
    val vpnNetwork = connectivityManager.allNetworks.firstOrNull {
        connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }
    if (vpnNetwork != null) {
        connectivityManager.getLinkProperties(vpnNetwork)?.dnsServers?.let { servers ->
            vpnDns = servers.mapNotNull { it.hostAddress?.removePrefix("/") }
        }
    }

    // "—" matches the unknown-IP default of LeakTestResult, so if either fetch returns it no IP
    // leak is reported.
    val ipLeak = directIp != "—" && vpnIp != "—" && directIp == vpnIp
    val dnsLeak = if (!settings.dnsProtection) {
        false
    } else if (vpnDns.isEmpty()) {
        true
    } else {
        val allowed = setOf("1.1.1.1", "1.0.0.1")
        vpnDns.any { it !in allowed }
    }
    // Example: ipLeak true and dnsLeak false give "leak_test_ip_failed".
    val summaryKey = when {
        !ipLeak && !dnsLeak -> "leak_test_passed"
        ipLeak && dnsLeak -> "leak_test_both_failed"
        ipLeak -> "leak_test_ip_failed"
        else -> "leak_test_dns_failed"
    }

    return LeakTestResult(
        ran = true,
        ipLeakDetected = ipLeak,
        dnsLeakDetected = dnsLeak,
        directIp = directIp,
        vpnIp = vpnIp,
        vpnDnsServers = vpnDns,
        summaryKey = summaryKey,
    )
}
