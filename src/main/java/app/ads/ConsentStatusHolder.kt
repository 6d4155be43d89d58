package app.ads

import android.content.Context

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Holds the consent information from the User Messaging Platform.
 */
class ConsentStatusHolder(context: Context) {
    /**
     * Read once when the holder is built and never replaced.
     */
    val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)
}
