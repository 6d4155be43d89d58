/*
 * One FlowCollector serves the three observe jobs, and kind decides how each value is read: 0 as
 * billing readiness, 1 as the user account, anything else as settings. Each branch writes its
 * value into uiStateFlow and may launch follow-up work in viewModelScope.
 */
package app.subscription

import androidx.lifecycle.viewModelScope
import app.model.UserAccount
import app.model.UserSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VipStateCollector(
    private val viewModel: SubscriptionViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val ready = value as Boolean
                viewModel.uiStateFlow.update { it.copy(billingReady = ready) }
                // Product details load here only once billing is ready and plans exist; otherwise
                // the catalog load starts them.
                if (ready && viewModel.uiStateFlow.value.plans.isNotEmpty()) {
                    viewModel.viewModelScope.launch { viewModel.productDetailsLoader() }
                }
            }
            1 -> {
                val account = value as UserAccount?
                viewModel.uiStateFlow.update { it.copy(account = account) }
            }
            else -> {
                val settings = value as UserSettings
                // Compared before the update below, which would make the two equal.
                val languageChanged = viewModel.uiStateFlow.value.language != settings.language
                viewModel.uiStateFlow.update { it.copy(language = settings.language) }
                // The catalog reloads when the language changes or while it is still empty.
                if (languageChanged || viewModel.uiStateFlow.value.categories.isEmpty()) {
                    viewModel.viewModelScope.launch { viewModel.VipLoadCatalogJob(settings.language) }
                }
            }
        }
    }
}
