package app.ads

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * The app's consent callback of the merged CallbackAdapter (the library parts and the Google
 * sign-in launch stay in CallbackAdapter.kt, out of the build): [first] is the caller's
 * (Boolean) -> Unit, [second] the ConsentStatusHolder.
 */
class CallbackAdapter(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        // Even on failure, the callback gets the current canRequestAds value; the error itself is
        // not passed on.
        val canRequestAds = (second as ConsentStatusHolder).consentInformation.canRequestAds()
        @Suppress("UNCHECKED_CAST")
        (first as (Boolean) -> Unit).invoke(canRequestAds)
    }
}
