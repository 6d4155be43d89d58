/*
 * PurchaseUiPhase case carrying one SubscriptionPlan; equality compares that plan.
 */
package app.subscription

import app.model.SubscriptionPlan

data class PurchasePending(val plan: SubscriptionPlan) : PurchaseUiPhase()
