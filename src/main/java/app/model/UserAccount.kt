/*
 * Holds a user's profile and plan, and recomputes VIP status and its label from the clock on each
 * read.
 */
package app.model

data class UserAccount(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: String?,
    // Subscription fields
    val plan: PlanTier = PlanTier.FREE,
    val vipExpiresAt: Long? = null, // epoch ms; null means no expiry
    val createdAt: Long = System.currentTimeMillis(),
) {
    val isVip: Boolean
        get() {
            val now = System.currentTimeMillis()
            // An expiry equal to the current millisecond already counts as expired.
            return plan != PlanTier.FREE && (vipExpiresAt == null || vipExpiresAt > now)
        }

    val tierLabel: String
        get() = when {
            !isVip -> "Free"
            plan == PlanTier.VIP_PLUS -> "VIP+"
            else -> "VIP"
        }
}
