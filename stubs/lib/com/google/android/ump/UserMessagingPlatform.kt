// Stands in for com.google.android.ump:user-messaging-platform, which asks Google whether consent or a privacy-options
// entry is due for this user. Here a test's own call (answer) decides; by default neither is. Until the app has
// asked (requestConsentInfoUpdate) nothing is known and ads may not be requested; after it they may unless consent is
// required (no consent form is shown here). Called members only.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    /**
     * Once set, updated stays true for the rest of the process, and there is no reset(), which the
     * real ConsentInformation offers.
     */
    @Volatile private var consentRequired = false
    @Volatile private var privacyOptionsRequired = false

    private val consentInformation = object : ConsentInformation {
        @Volatile private var updated = false

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            updated = true
            // Always succeeds at once and never calls onFailure, whereas the real update asks
            // Google's servers and can fail.
            onSuccess.onConsentInfoUpdateSuccess()
        }

        override fun canRequestAds() = updated && !consentRequired

        override val privacyOptionsRequirementStatus
            get() = when {
                !updated -> ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN
                privacyOptionsRequired -> ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                else -> ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
            }
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    /** Not in the real API: what the next consent request hears, as a test sets it. */
    @JvmStatic
    fun answer(consentRequired: Boolean, privacyOptionsRequired: Boolean) {
        this.consentRequired = consentRequired
        this.privacyOptionsRequired = privacyOptionsRequired
    }

    /** No form is shown here: the listener hears at once that the form was dismissed. */
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) =
        listener.onConsentFormDismissed(null)
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

interface ConsentInformation {
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    )

    fun canRequestAds(): Boolean

    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

class FormError(val errorCode: Int, val message: String)
