package billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the purchase flow's continuation with the outcome onPurchasesUpdated reports.
 */
class PurchaseCallback(private val continuation: Continuation<BillingOutcome>, kind: Int) : (BillingOutcome) -> Unit {
    override fun invoke(outcome: BillingOutcome) = continuation.resume(outcome)
}
