package app.home

/**
 * Passes useProxy = false, so the public IP is asked directly, not through the tunnel.
 */
internal suspend fun HomeViewModel.fetchPublicIp() =
    ipAddressProvider.fetchWithProxyFallback(useProxy = false)
