package app.home

/**
 * Passes useProxyPool = false, so the public IP is asked directly, not through the tunnel.
 */
internal suspend fun HomeViewModel.fetchPublicIp() =
    ipAddressProvider.fetchWithProxyFallback(useProxyPool = false)
