package app.home

/**
 * Passes requestDirectIpFirst = false, so the direct request is not tried first.
 */
private suspend fun HomeViewModel.refreshIpAddress() =
    anonymousIpAddressProvider.fetchWithProxyFallback(requestDirectIpFirst = false)
