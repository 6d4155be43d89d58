/*
 * Runs one piece of deferred work chosen by kind, casting payload to what that kind expects. Kind
 * 0 returns the fetched IP result, kind 1 returns payload unchanged, and any other kind clears the
 * auth message key on a back-stack entry and returns Unit.
 */
package app.notify

import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.runBlocking

/**
 * The app's kinds of the merged DeferredAction (the library kinds stay in DeferredAction.kt, out
 * of the build), each working on [payload].
 */
class DeferredAction(val payload: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // runBlocking holds the calling thread until the fetch finishes, so the caller gets the
        // fetched value and not a Job.
        0 -> (payload as LeakTestDependencies).run { runBlocking { ipAddressProvider.fetchWithProxyFallback(false) } }
        1 -> payload
        else -> {
            (payload as NavBackStackEntry).savedStateHandle.remove<Any?>("auth_success_message_key")
            Unit
        }
    }
}
