/*
 * Failed billing outcome carrying a string error key, e.g. vip_billing_not_ready.
 */
package billing

data class BillingFailure(val errorKey: String) : BillingOutcome()
