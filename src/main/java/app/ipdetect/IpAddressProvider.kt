/*
 * Every failure inside fetch becomes null, so the proxied attempt falls through to the direct one
 * and only a second failure gives the dash; both run on the IO dispatcher.
 */
package app.ipdetect

import android.content.Context
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The public IP as an IP-echo service sees it ("—" when it cannot be read). With [useProxy]
 * the request goes through the core's SOCKS inbound, so it shows the VPN's exit IP; if that
 * fails, it is asked directly. The echo URL can be overridden with the system property
 * "fenrevio.ipecho.url".
 */
class IpAddressProvider(private val context: Context) {
    suspend fun fetchWithProxyFallback(useProxy: Boolean): String = withContext(Dispatchers.IO) {
        val viaProxy = if (useProxy) fetch(Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", 10808))) else null
        viaProxy ?: fetch(Proxy.NO_PROXY) ?: "\u2014"
    }

    private fun fetch(proxy: Proxy): String? = runCatching {
        val connection = URL(System.getProperty("fenrevio.ipecho.url", "https://api.ipify.org")).openConnection(proxy) as HttpURLConnection
        // Connect and read each allow 5 seconds, so one attempt can take about 10 seconds and
        // proxy-then-direct about 20.
        connection.connectTimeout = 5_000
        connection.readTimeout = 5_000
        try {
            // Only non-empty text of letters, digits, dots and colons passes, so an HTML page is
            // rejected.
            connection.inputStream.bufferedReader().use { it.readText() }.trim()
                .takeIf { it.isNotEmpty() && it.all { c -> c.isLetterOrDigit() || c == '.' || c == ':' } }
        } finally {
            connection.disconnect()
        }
    }.getOrNull()
}
