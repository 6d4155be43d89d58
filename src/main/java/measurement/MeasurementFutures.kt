/*
 * Exposes MeasurementApi calls as ListenableFuture results. Each implemented method runs its API
 * call inside async on scope(DispatchersHolder.IO) and passes that to FutureUtils.toFuture, so the
 * caller gets a future rather than the API result itself. MeasurementManagerBase.create builds
 * instances only on Android R or newer with an AdServices version of at least 5.
 */
package measurement

import H4.FutureUtils
import O1.AnalyticsRepository
import O1.MeasurementApi
import O1.WebSourceRequest
import O1.WebTriggerRequest
import Y5.DispatchersHolder
import Y5.async
import Y5.scope
import android.net.Uri
import android.view.InputEvent
import v3.ListenableFuture

class MeasurementFutures(val api: MeasurementApi) : MeasurementManagerBase() {

    override fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    ): ListenableFuture<Any> {
        // inputEvent may be null and is passed unchanged to api.registerSource.
        return FutureUtils.toFuture(
            async(scope(DispatchersHolder.IO)) { api.registerSource(attributionSource, inputEvent) }
        )
    }

    fun deleteRegistrations(deletionRequest: AnalyticsRepository): ListenableFuture<Any> {
        throw NullPointerException()
    }

    fun getStatus(): ListenableFuture<Any> {
        return FutureUtils.toFuture(
            async(scope(DispatchersHolder.IO)) { api.getStatus() }
        )
    }

    fun registerTrigger(trigger: Uri): ListenableFuture<Any> {
        return FutureUtils.toFuture(
            async(scope(DispatchersHolder.IO)) { api.registerTrigger(trigger) }
        )
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Any> {
        throw NullPointerException()

    }

    fun registerWebTrigger(request: WebTriggerRequest): ListenableFuture<Any> {
        throw NullPointerException()
    }
}
