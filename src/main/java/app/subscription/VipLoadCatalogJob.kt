/*
 * Loads the catalog for a language and folds it into uiStateFlow. It first marks loading, then on
 * success stores categories, plans, default selections and the restore flag, and starts
 * productDetailsLoader. On failure it sets an error key.
 */
package app.subscription

import androidx.lifecycle.viewModelScope
import app.model.Language
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun SubscriptionViewModel.VipLoadCatalogJob(lang: Language) {
    // A first load sets isLoading; a reload over existing categories sets isRefreshing instead.
    uiStateFlow.update {
        it.copy(
            isLoading = it.categories.isEmpty(),
            isRefreshing = it.categories.isNotEmpty(),
            errorKey = null
        )
    }
    // runCatching sends any thrown exception, cancellation included, to the failure branch below.
    val result = runCatching { subscriptionRepository.loadCatalog(lang) }
    result.onSuccess { catalog ->
        val selectedCat = catalog.categories.firstOrNull { it.slug == catalog.defaultCategorySlug }
            ?: catalog.categories.firstOrNull()
        // The plan falls back from highlightSlug to the first featured plan, then the first plan,
        // and is null for an empty list.
        val selectedPlan = catalog.plans.find { it.slug == catalog.highlightSlug }
            ?: catalog.plans.find { it.isFeatured }
            ?: catalog.plans.firstOrNull()
        // A choice already made is kept; otherwise the catalog's default is taken.
        uiStateFlow.update {
            it.copy(
                isLoading = false,
                isRefreshing = false,
                categories = catalog.categories,
                plans = catalog.plans,
                selectedCategoryId = it.selectedCategoryId ?: selectedCat?.id,
                selectedPlanId = it.selectedPlanId ?: selectedPlan?.id,
                showRestoreButton = catalog.showRestoreButton,
                errorKey = null
            )
        }
        // Launched as its own coroutine, so this function does not wait for it.
        viewModelScope.launch { productDetailsLoader() }
    }
    result.onFailure { _ ->
        uiStateFlow.update {
            it.copy(isLoading = false, isRefreshing = false, errorKey = "vip_catalog_load_failed")
        }
    }
}
