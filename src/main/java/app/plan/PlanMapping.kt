/*
 * Maps loosely formatted plan fields to app values, trimming and lower-casing tier names and
 * accepting two timestamp forms for the expiry.
 */
package app.plan

import app.model.PlanTier
import java.time.OffsetDateTime

/** "vip" and "vip_plus" (any case); anything else, or null, is FREE. */
fun String?.toPlanTier(): PlanTier = when (this?.trim()?.lowercase()) {
    "vip" -> PlanTier.VIP
    "vip_plus" -> PlanTier.VIP_PLUS
    else -> PlanTier.FREE
}

/** An ISO-8601 timestamp (or epoch ms) as epoch ms; null or unreadable means no expiry. */
fun String?.toVipExpiry(): Long? = this?.let {
    // A string of digits alone is read as epoch ms, so "1500" gives 1500. Any other text must
    // carry an offset for OffsetDateTime.parse, and a parse failure yields null.
    it.toLongOrNull() ?: runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull()
}
