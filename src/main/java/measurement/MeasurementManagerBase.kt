package measurement

import K1.AdServicesVersion
import O1.MeasurementApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import v3.ListenableFuture

/**
 * Base class for measurement client APIs.
 */
abstract class MeasurementManagerBase() {
    /**
     * Registers the source with the given measurement params.
     *
     * @param attributionSource The source of the attribution
     * @param inputEvent User input event associated with the source, when applicable (e.g.,
     *   clicks). If there is no input event, it could be null.
     * @return a {@link ListenableFuture} wrapping registering the source and e.g. the client app
     *   can handle failure and success scenarios depending on the future's execution.
     */
    abstract fun registerSource(
            attributionSource: Uri,
            inputEvent: InputEvent?
    ): ListenableFuture<Any>

    /**
     * Returns null rather than throwing when the API is unavailable, so callers must handle a null
     * result.
     */
    companion object {
        /**
         * Creates the measurement futures, or returns null when the AdServices version is too old.
         */
        fun create(context: Context): MeasurementFutures? {
            // Requires Android R or newer and an AdServices version of at least 5
            var managerFutures: MeasurementFutures? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Result unused; the version is read again below
                AdServicesVersion.adServicesVersion()
            }
            // Both checks must pass, and && short-circuits, so the version is only read on Android
            // R or newer. Otherwise the result stays null.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            && AdServicesVersion.adServicesVersion() >= 5)
            ) {
                val mgr = MeasurementApi(context)
                managerFutures = if (mgr != null) MeasurementFutures(mgr) else null
            }
            return managerFutures
        }
    }
}
