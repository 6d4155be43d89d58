/*
 * A parameterless callable whose caseId picks the work; only case 3 acts, and any other id returns
 * null. Case 3 reads the subscription state, settles on a purchase status, then calls the
 * callback, records a missing-product error, or launches the purchase. The untyped arguments are
 * cast only on the path that uses them, so callback must be a () -> Unit for PurchaseIdle and
 * extra an Activity or null for PurchasePending.
 */
package app.location

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.subscription.AlreadyVip
import app.subscription.PlanUnavailable
import app.subscription.PurchaseIdle
import app.subscription.PurchasePending
import app.subscription.SubscriptionViewModel
import app.subscription.purchaseCoroutine
import kotlinx.coroutines.launch

/**
 * The app's button actions of the merged ActionRunnable (its WorkManager branch stays in
 * ActionRunnable.kt, out of the build): case 3 is the VIP purchase button.
 */
class ActionRunnable(
    private val target: Any?,
    private val callback: Any?,
    private val extra: Any?,
    private val caseId: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (caseId) {
            3 -> {
                val viewModel = target as SubscriptionViewModel
                val flow = viewModel.uiStateFlow
                val current = flow.value
                val selectedPlan = current.selectedPlan
                val status = when {
                    // Order matters: no account gives PurchaseIdle before VIP status or the plan
                    // is looked at.
                    current.account == null -> PurchaseIdle
                    current.account!!.isVip -> AlreadyVip
                    selectedPlan == null -> PlanUnavailable
                    else -> PurchasePending(selectedPlan)
                }
                // Only PurchaseIdle runs the callback; AlreadyVip and PlanUnavailable do nothing
                // here.
                if (status == PurchaseIdle) {
                    val onComplete = callback as () -> Unit
                    onComplete.invoke()
                } else if (status is PurchasePending) {
                    // Without an activity no purchase is started.
                    val activity = extra as Activity?
                    if (activity != null) {
                        // The plan is read again from the current state, so it can differ from
                        // selectedPlan above; a null plan or blank product id never launches a
                        // purchase.
                        val plan = flow.value.selectedPlan
                        if (plan?.googleProductId.isNullOrBlank()) {
                            while (true) {
                                val state = flow.value
                                // The compare-and-set loop retries until errorKey lands on the
                                // very state it read, so a concurrent update is not overwritten.
                                if (flow.compareAndSet(state, state.copy(errorKey = "vip_billing_product_missing"))) break
                            }
                        } else {
                            // invoke returns before the purchase finishes; the coroutine ends with
                            // the view model's scope.
                            viewModel.viewModelScope.launch {
                                viewModel.purchaseCoroutine(activity, plan!!)
                            }
                        }
                    }
                }
                // Every case 3 path returns Unit, so the return value does not tell the outcomes
                // apart.
                Unit
            }
            else -> null
        }
    }
}
