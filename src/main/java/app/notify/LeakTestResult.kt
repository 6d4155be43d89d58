/*
 * Holds one leak test outcome; the defaults describe a test that did not run, with "—" for an
 * unknown IP and a null summary key.
 */
package app.notify

data class LeakTestResult(
    val ran: Boolean,
    val requiresConnection: Boolean = false,
    val ipLeakDetected: Boolean = false,
    val dnsLeakDetected: Boolean = false,
    val directIp: String = "—",
    val vpnIp: String = "—",
    val vpnDnsServers: List<String> = emptyList(),
    val summaryKey: String? = null,
)
