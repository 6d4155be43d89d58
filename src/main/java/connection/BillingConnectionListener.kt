/*
 * Turns billing-client connection callbacks into the BillingManager's ready flag, and optionally
 * resumes one suspended caller with whether setup succeeded.
 */
package connection

import billing.BillingManager
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Connection listener of the billing client: sets the manager's ready flag and, when a caller
 * waits for the connection, resumes it with the outcome.
 */
class BillingConnectionListener(
    private val billingManager: BillingManager,
    private val continuation: Continuation<Boolean>? = null
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Response code 0 is BillingResponseCode.OK; every other code counts as not connected.
        val connected = billingResult.responseCode == 0
        billingManager.ready.value = connected
        continuation?.resume(connected)
    }

    override fun onBillingServiceDisconnected() {
        // A later disconnect only clears the flag; the continuation is not touched here.
        billingManager.ready.value = false
    }
}
