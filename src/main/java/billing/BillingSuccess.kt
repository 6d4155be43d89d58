/*
 * Successful billing outcome carrying the Play Billing purchase it produced.
 */
package billing

import com.android.billingclient.api.Purchase

data class BillingSuccess(val purchase: Purchase) : BillingOutcome()
