/*
 * A no-argument callback for the view model: action 0 reloads the catalog and any other value
 * restores purchases, each launched in viewModelScope.
 */
package app.subscription

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class VipLaunchAction(
    private val viewModel: SubscriptionViewModel,
    private val action: Int
) : () -> Unit {
    override operator fun invoke() {
        when (action) {
            0 -> {
                // Language is read at invoke time, not at construction.
                val lang = viewModel.uiStateFlow.value.language
                viewModel.viewModelScope.launch { viewModel.VipLoadCatalogJob(lang) }
            }
            else -> viewModel.viewModelScope.launch { viewModel.restorePurchasesCoroutine() }
        }
    }
}
