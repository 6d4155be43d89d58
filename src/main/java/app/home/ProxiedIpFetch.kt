/*
 * Packs the proxied IP lookup as a suspending block taking a CoroutineScope, for code that runs
 * such blocks; the scope itself goes unused.
 */
package app.home

import kotlinx.coroutines.CoroutineScope

/** Fetches the current IP from the provider, with the proxy fallback allowed. */
internal class ProxiedIpFetch(
    private val viewModel: HomeViewModel,
) : suspend (CoroutineScope) -> String {

    /**
     * RetryLoop treats a dash returned from this call as a failed attempt and tries again.
     */
    override suspend fun invoke(scope: CoroutineScope): String = viewModel.run {
        ipAddressProvider.fetchWithProxyFallback(useProxy = true)
    }
}
