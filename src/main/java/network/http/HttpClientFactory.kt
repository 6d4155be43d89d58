/*
 * Holds one lazily built OkHttpClient, with the header interceptor at the application layer and
 * the network interceptor at the network layer.
 */
package network.http

import okhttp3.OkHttpClient

/** Builds the one OkHttpClient both Retrofit instances start from. */
class HttpClientFactory(
    private val headerInterceptor: HeaderInterceptor,
    private val networkInterceptor: NetworkInterceptor
) {
    /**
     * Built on the first client() call and shared afterwards. The application interceptor runs
     * once per call; the network interceptor runs for each network request, including redirects.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addNetworkInterceptor(networkInterceptor)
            .build()
    }

    fun client(): OkHttpClient = client
}
