/*
 * Checks the device's existing purchases against a list of plans. It queries the billing manager,
 * reads product ids from each purchase's JSON, and passes the token and the matching plan to the
 * caller's verify function. The result is true once any purchase is verified and false when
 * nothing matches. It is a failure if the query, JSON parsing or any verification throws.
 */
package app.auth

import billing.BillingManager
import app.model.SubscriptionPlan
import org.json.JSONObject

class PurchaseMatcher(playBillingManager: BillingManager) {
    val billingManager: BillingManager = playBillingManager

    val purchaseFlow = playBillingManager.readyFlow

    suspend fun matchPurchases(
        plans: List<SubscriptionPlan>,
        verifyBlock: suspend (String, SubscriptionPlan) -> Result<*>
    ): Result<Boolean> {
        return runCatching {
            val purchases = billingManager.queryPurchases()
            if (purchases.isEmpty()) return@runCatching false

            // Plans without a googleProductId are dropped; if two plans share an id, toMap keeps
            // the later one.
            val planMap = plans
                .mapNotNull { plan -> plan.googleProductId?.let { it to plan } }
                .toMap()
            var anyNewPurchase = false

            for (purchase in purchases) {
                // Product ids come either as a "productIds" array or a single "productId"
                val productIds = mutableListOf<String>()
                val json = JSONObject(purchase.originalJson)
                if (json.has("productIds")) {
                    val idsArray = json.optJSONArray("productIds")
                    if (idsArray != null) {
                        for (i in 0..<idsArray.length()) {
                            productIds.add(idsArray.optString(i))
                        }
                    }
                } else if (json.has("productId")) {
                    productIds.add(json.optString("productId"))
                }

                // The first listed id that has a plan wins, so for ids ["a", "b"] with both
                // mapped, plan "a" is used.
                var matchedPlan: SubscriptionPlan? = null
                for (pid in productIds) {
                    if (planMap.containsKey(pid)) {
                        matchedPlan = planMap[pid]
                        break
                    }
                }

                if (matchedPlan != null) {
                    val token = purchase.purchaseToken
                    if (token == null) continue
                    // A failed verification rethrows here, which ends the loop and turns the whole
                    // result into that failure, even if earlier purchases passed.
                    verifyBlock(token, matchedPlan).getOrThrow()
                    anyNewPurchase = true
                }
            }

            anyNewPurchase
        }
    }
}
