package billing

/**
 * How a purchase flow ended: BillingSuccess, BillingFailure or PurchaseCanceled.
 */
sealed class BillingOutcome

/**
 * The user backed out of the purchase flow.
 */
object PurchaseCanceled : BillingOutcome()
