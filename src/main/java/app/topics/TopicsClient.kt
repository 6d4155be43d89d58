/*
 * Runs the backend fetch in a coroutine on the main dispatcher and hands it back as a Guava
 * ListenableFuture. The companion factory picks a backend from the AdServices extension version:
 * version 5 or above passes 1 to TopicsBackendImpl, exactly 4 passes 0, and any other version
 * yields no client.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

class TopicsClient(internal val backend: TopicsBackend) {
    fun fetchTopics(request: TopicsRequest): ListenableFuture<TopicsResponse> {
        return CoroutineScope(Dispatchers.Main).async { backend.fetch(request) }.asListenableFuture()
    }

    companion object {
        @JvmStatic
        fun forContext(context: Context): TopicsClient? {
            // The extension version is read only on SDK 30 and above; older devices count as
            // version 0 and get no client.
            val ext = if (Build.VERSION.SDK_INT >= 30) AdServicesVersions.extensionVersion() else 0
            val backend = when {
                ext >= 5 -> TopicsBackendImpl(context.getSystemService(TopicsManager::class.java), 1)
                (if (Build.VERSION.SDK_INT >= 30) AdServicesVersions.extensionVersion() else 0) == 4 -> TopicsBackendImpl(context.getSystemService(TopicsManager::class.java), 0)
                else -> null
            }
            // A null backend becomes a null client, so callers must handle null on unsupported
            // devices.
            return backend?.let { TopicsClient(it) }
        }
    }
}
