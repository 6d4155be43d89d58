/*
 * Paid tiers only; unlike PlanTier it has no FREE entry.
 */
package app.model

enum class SubscriptionTier { VIP, VIP_PLUS }
