/*
 * Adds an X-Device-Id header, taken from DeviceIdentity, to outgoing requests.
 */
package network.http

import app.notify.DeviceIdentity
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the device id, once known, with every request. */
class HeaderInterceptor(private val deviceIdentity: DeviceIdentity) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // While deviceId is null the request passes through unchanged, without the header.
        val deviceId = deviceIdentity.deviceId ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("X-Device-Id", deviceId).build())
    }
}
