/*
 * Adapts two callback interfaces onto casts of first and second: a failed consent update is turned
 * into a Boolean for the caller, and a finished task launches the Google sign-in intent. Either
 * cast throws ClassCastException if the constructor got other types.
 */
package app.ads

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/**
 * The app's callbacks of the merged CallbackAdapter (the library parts stay in CallbackAdapter.kt,
 * out of the build). Consent: [first] is the caller's (Boolean) -> Unit, [second] the
 * ConsentStatusHolder. Google sign-in: [first] is the launcher, [second] the GoogleSignInClient.
 */
class CallbackAdapter(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : ConsentInformation.OnConsentInfoUpdateFailureListener, OnCompleteListener<Void?> {

    override fun onConsentInfoUpdateFailure(error: FormError) {
        // Even on failure, the callback gets the current canRequestAds value; the error itself is
        // not passed on.
        val canRequestAds = (second as ConsentStatusHolder).consentInformation.canRequestAds()
        @Suppress("UNCHECKED_CAST")
        (first as (Boolean) -> Unit).invoke(canRequestAds)
    }

    /**
     * Runs on completion whether the task succeeded or failed, then launches the client's sign-in
     * intent through the stored launcher.
     */
    override fun onComplete(task: Task<Void?>) {
        @Suppress("UNCHECKED_CAST")
        (first as ActivityResultLauncher<Intent>).launch((second as GoogleSignInClient).signInIntent)
    }
}
