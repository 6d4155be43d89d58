/*
 * Immutable snapshot of the subscription screen, replaced by copy on every change. Its derived
 * properties pick the category and plans to show, falling back when a stored selection is missing.
 */
package app.subscription

import app.model.Language
import app.model.SubscriptionCategory
import app.model.SubscriptionPlan
import app.model.UserAccount

data class VipUiState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val isPurchasing: Boolean,
    val isRestoring: Boolean,
    val account: UserAccount?,
    val categories: List<SubscriptionCategory>,
    val plans: List<SubscriptionPlan>,
    val selectedCategoryId: String?,
    val selectedPlanId: String?,
    val storePrices: Map<String, String>,
    val showRestoreButton: Boolean,
    val billingReady: Boolean,
    val errorKey: String?,
    val successKey: String?,
    val language: Language
) {
    val visiblePlans: List<SubscriptionPlan>
        get() {
            // With no selected id the first category is used; a set id is used as is, so an
            // unknown id yields no plans.
            val catId = selectedCategoryId ?: (categories.firstOrNull { it.id == selectedCategoryId }
                ?: categories.firstOrNull())?.id
            // Without any category every plan is shown.
            return if (catId != null) plans.filter { it.categoryId == catId } else plans
        }

    val selectedCategory: SubscriptionCategory?
        get() = categories.firstOrNull { it.id == selectedCategoryId } ?: categories.firstOrNull()

    /**
     * A selected plan outside the visible category falls back to a featured visible plan, then the
     * first visible one.
     */
    val selectedPlan: SubscriptionPlan?
        get() = visiblePlans.find { it.id == selectedPlanId }
            ?: visiblePlans.find { it.isFeatured }
            ?: visiblePlans.firstOrNull()
}
