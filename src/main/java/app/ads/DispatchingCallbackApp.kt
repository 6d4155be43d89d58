/*
 * One object implements three platform callbacks and routes each by casting target: the reward
 * listener runs a stored function, the purchases listener reports to BillingManager's pending
 * flowCallback, and the activity result sets MainActivity's VPN permission flag. A target of the
 * wrong type for the callback that fires throws ClassCastException.
 */
package app.ads

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import billing.BillingFailure
import billing.BillingManager
import billing.BillingSuccess
import billing.PurchaseCanceled
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.fenrevio.app.presentation.MainActivity

/**
 * The app's callbacks of the merged DispatchingCallback (the library parts stay in
 * DispatchingCallback.kt, out of the build): kind 0 is a rewarded ad's reward listener, kind 1 the
 * billing client's purchases listener, kind 6 the VPN permission request's result in MainActivity;
 * [target] holds the object the callback works on.
 */
class DispatchingCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnUserEarnedRewardListener,
    PurchasesUpdatedListener,
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Any code other than RESULT_OK, including cancel, sets false.
        val ok: Boolean = result.resultCode == Activity.RESULT_OK
        (target as MainActivity).vpnPermissionGranted.value = ok
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: MutableList<Purchase>?) {
        // Throws ClassCastException unless target is a BillingManager.
        val manager = target as BillingManager
        // The callback is taken and cleared first, so it fires at most once per purchase flow even
        // if updates repeat.
        val callback = manager.flowCallback
        manager.flowCallback = null
        if (billingResult.responseCode == 0) {
            // An OK result that carries a purchase returns here, skipping the failure mapping
            // below.
            if (!list.isNullOrEmpty()) {
                // Only the first purchase in the list is handled and reported.
                val purchase = list.first()
                // acknowledgePurchase is called before the caller hears of the success.
                manager.acknowledgePurchase(purchase)
                callback?.invoke(BillingSuccess(purchase))
                return
            }
        }
        // An OK result with a null or empty list reaches this point and is reported as
        // vip_billing_failed.
        val code = billingResult.responseCode
        // 1 is USER_CANCELED, which is reported as a cancel, not a failure.
        if (code == 1) {
            callback?.invoke(PurchaseCanceled)
        } else {
            // Codes -1, 2 and 3 give vip_billing_not_ready, 4 and 5 give
            // vip_billing_product_missing, and any other code gives vip_billing_failed; for
            // example, code 3 gives vip_billing_not_ready.
            callback?.invoke(
                BillingFailure(
                    if (code != -1 && code != 2 && code != 3) {
                        if (code != 4 && code != 5) "vip_billing_failed" else "vip_billing_product_missing"
                    } else {
                        "vip_billing_not_ready"
                    }
                )
            )
        }
    }

    /**
     * target must be a Function0, as passed by RewardShowCoroutine with kind 0.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        (target as Function0<*>).invoke()
    }
}
