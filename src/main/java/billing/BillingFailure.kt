package billing

/**
 * errorKey is one of the "vip_billing_" keys produced by BillingManager.
 */
data class Failure(val errorKey: String) : BillingOutcome()
