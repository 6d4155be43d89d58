/*
 * A network interceptor that forwards every request unchanged and returns the response as
 * received.
 */
package network.http

import okhttp3.Interceptor
import okhttp3.Response

class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
