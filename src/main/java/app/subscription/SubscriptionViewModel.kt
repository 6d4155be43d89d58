/*
 * Holds the subscription screen's state in one MutableStateFlow that the subscription extension
 * functions update, and exposes it read-only as uiState. Construction connects the billing client
 * if needed and starts three observer jobs in viewModelScope, which end when the view model is
 * cleared. Public actions either write a selected id straight into the state or hand off to action
 * objects.
 */
package app.subscription

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.PreferencesRepository
import app.auth.PurchaseMatcher
import app.auth.SubscriptionRepository
import app.auth.AuthRepository
import app.location.ActionRunnable
import app.model.Language
import app.model.SubscriptionCategory
import app.model.SubscriptionPlan
import connection.BillingConnectionListener
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    internal val subscriptionRepository: SubscriptionRepository,
    internal val authRepository: AuthRepository,
    internal val billingRepository: PurchaseMatcher,
    internal val settingsRepository: PreferencesRepository,
) : ViewModel() {
    internal val uiStateFlow = MutableStateFlow(
        VipUiState(
            true, false, false, false, null, emptyList(), emptyList(), null, null, emptyMap(), true, false,
            null, null, Language.EN,
        ),
    )
    val uiState: StateFlow<VipUiState> = uiStateFlow.asStateFlow()

    init {
        val billingManager = billingRepository.billingManager
        val client = billingManager.billingClient
        // Reuse an already connected billing client, otherwise start connecting
        if (client.isReady()) {
            // A client that is already ready gets no connection listener, so the ready flag is set
            // here directly.
            billingManager.ready.value = true
        } else {
            client.startConnection(BillingConnectionListener(billingManager))
        }
        viewModelScope.launch { VipObserveSessionJob() }
        viewModelScope.launch { VipObserveProductsJob() }
        viewModelScope.launch { VipObserveStoreJob() }
    }

    fun loadCatalog() = VipLaunchAction(this, 0)()

    fun restorePurchases() = VipLaunchAction(this, 1)()

    fun selectCategory(category: SubscriptionCategory) {
        // Only the id is stored; the category object itself is not kept in the state.
        uiStateFlow.update { it.copy(selectedCategoryId = category.id) }
    }

    fun selectPlan(plan: SubscriptionPlan) {
        uiStateFlow.update { it.copy(selectedPlanId = plan.id) }
    }

    fun purchase(activity: Activity?, onLoginClick: () -> Unit) {
        // The activity may be null; this call only forwards it, along with onLoginClick, to
        // ActionRunnable.
        ActionRunnable(this, onLoginClick, activity, 3)()
    }
}
