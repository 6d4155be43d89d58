package app.model

/**
 * Subscription catalog.
 *
 * [categories] the subscription categories
 * [plans]      the subscription plans
 * [defaultCategorySlug] slug of the category to show by default
 * [highlightSlug]       slug of the plan to highlight; null if none
 * [showRestoreButton]   True: show the restore button
 */
class SubscriptionCatalog(
    val categories: List<SubscriptionCategory>,
    val plans: List<SubscriptionPlan>,
    val defaultCategorySlug: String,
    val highlightSlug: String?,
    val showRestoreButton: Boolean
) {
    /**
     * Lists compare element-wise in order, so the same categories or plans in another order are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionCatalog) return false

        if (categories != other.categories) return false
        if (plans != other.plans) return false
        if (defaultCategorySlug != other.defaultCategorySlug) return false
        if (highlightSlug != other.highlightSlug) return false
        if (showRestoreButton != other.showRestoreButton) return false

        return true
    }

    /**
     * Must use exactly the fields that equals checks, or equal catalogs could hash differently in
     * sets and maps.
     */
    override fun hashCode(): Int {
        var result = categories.hashCode()
        result = 31 * result + plans.hashCode()
        result = 31 * result + defaultCategorySlug.hashCode()
        // A null highlightSlug hashes as 0.
        result = 31 * result + (highlightSlug?.hashCode() ?: 0)
        result = 31 * result + showRestoreButton.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubscriptionCatalog(categories=$categories, plans=$plans, defaultCategorySlug=$defaultCategorySlug, highlightSlug=$highlightSlug, showRestoreButton=$showRestoreButton)"
    }
}
