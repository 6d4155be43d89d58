/*
 * Describes one subscription plan: its tier and billing period, display text and features, a price
 * in cents with an optional compare-at price, a currency, trial days, display order, and optional
 * store and package identifiers. equals checks all eighteen constructor values. hashCode folds the
 * same values in the same order with the factor 31, so two plans are equal only when every field
 * agrees.
 */
package app.model

/**
 * Represents a single subscription plan.
 *
 * [tier]               Plan tier
 * [billingPeriod]      Billing period
 * [name]               Plan name
 * [description]        Plan description
 * [badge]              Badge text; null if none
 * [features]           List of features
 * [priceCents]         Current price in cents e.g. 499 = 4.99
 * [compareAtPriceCents] Compare-at (strikethrough) price in cents; null if none
 * [currencyCode]       Price currency e.g. "USD"
 * [trialDays]          Free trial days
 * [isFeatured]         True: plan is featured
 * [sortOrder]          Display order
 * [googleProductId]    Google Play product id
 * [revenueCatPackageId] RevenueCat package identifier
 */
class SubscriptionPlan(
    val id: String,
    val categoryId: String?,
    val slug: String,
    val tier: SubscriptionTier,
    val billingPeriod: BillingCycle,
    val name: String,
    val description: String,
    val badge: String?,
    val features: List<String>,
    val priceCents: Int,
    val compareAtPriceCents: Int?,
    val currencyCode: String,
    val trialDays: Int,
    val isFeatured: Boolean,
    val sortOrder: Int,
    val googleProductId: String?,
    val googleBasePlanId: String?,
    val revenueCatPackageId: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionPlan) return false

        // Matching ids alone do not make plans equal; a change to any other field, such as a new
        // price, makes them differ.
        if (id != other.id) return false
        if (categoryId != other.categoryId) return false
        if (slug != other.slug) return false
        if (tier != other.tier) return false
        if (billingPeriod != other.billingPeriod) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (badge != other.badge) return false
        // The feature lists must hold the same strings in the same order.
        if (features != other.features) return false
        if (priceCents != other.priceCents) return false
        // A null compare-at price equals only another null, never a price of 0.
        if (compareAtPriceCents != other.compareAtPriceCents) return false
        if (currencyCode != other.currencyCode) return false
        if (trialDays != other.trialDays) return false
        if (isFeatured != other.isFeatured) return false
        if (sortOrder != other.sortOrder) return false
        if (googleProductId != other.googleProductId) return false
        if (googleBasePlanId != other.googleBasePlanId) return false
        if (revenueCatPackageId != other.revenueCatPackageId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (categoryId?.hashCode() ?: 0)
        result = 31 * result + slug.hashCode()
        result = 31 * result + tier.hashCode()
        result = 31 * result + billingPeriod.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (badge?.hashCode() ?: 0)
        result = 31 * result + features.hashCode()
        // Int fields such as priceCents and trialDays are added as they are, which is the same
        // value their hashCode would give.
        result = 31 * result + priceCents
        // Each nullable field adds 0 when null, so a null compare-at price and a price of 0 hash
        // the same at this step, while equals still tells them apart.
        result = 31 * result + (compareAtPriceCents?.hashCode() ?: 0)
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + trialDays
        // Boolean.hashCode gives one fixed number for true and another for false.
        result = 31 * result + isFeatured.hashCode()
        result = 31 * result + sortOrder.hashCode()
        result = 31 * result + (googleProductId?.hashCode() ?: 0)
        result = 31 * result + (googleBasePlanId?.hashCode() ?: 0)
        result = 31 * result + (revenueCatPackageId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionPlan(id=$id, categoryId=$categoryId, slug=$slug, tier=$tier, billingPeriod=$billingPeriod, name=$name, description=$description, badge=$badge, features=$features, priceCents=$priceCents, compareAtPriceCents=$compareAtPriceCents, currencyCode=$currencyCode, trialDays=$trialDays, isFeatured=$isFeatured, sortOrder=$sortOrder, googleProductId=$googleProductId, googleBasePlanId=$googleBasePlanId, revenueCatPackageId=$revenueCatPackageId)"
    }
}
