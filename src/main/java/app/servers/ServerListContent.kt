/*
 * Renders the VIP subscription screen from a VipUiState snapshot and forwards user actions to a
 * SubscriptionViewModel. The public constructor packs its typed arguments into loosely typed
 * fields, and SubscriptionContent casts them back, so each field must keep the type the
 * constructor stored there. The layout has a scrolling middle column (header, benefits, plan
 * catalog) above a bottom action column (errors, login or purchase, restore) that sits outside the
 * scroll. Each render reads uiState.value, so a new state value recomposes the screen.
 */
package app.servers

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.Language
import app.model.UserAccount
import app.subscription.ActiveVipMessage
import app.subscription.EmptyPlansMessage
import app.subscription.RestorePurchasesLabel
import app.subscription.SubscriptionViewModel
import app.subscription.VipHeader
import app.subscription.VipUiState
import app.subscription.components.BenefitRow
import app.subscription.components.CategoryChips
import app.subscription.components.ErrorBlock
import app.subscription.components.LoadingBlock
import app.subscription.components.PlanCard
import app.ui.components.ErrorMessage
import app.ui.components.GlassCard
import app.ui.components.PrimaryButton
import app.ui.components.ScreenTopBar
import app.theme.mutedTextColor

// Screen content of the VIP subscription screen (branch 1; the servers list, branch 0, is
// ServersContent); the fields hold different values depending on the branch.
class ServerListContent private constructor(
    val branch: Int,
    val onBack: () -> Unit,
    val compact: Boolean,
    val handler: Any?,
    val content: Any?,
    val uiState: State<*>,
    val viewModel: Any?,
    val onLoginClick: () -> Unit,
    val onAction: Any?,
) {
    /**
     * Always passes branch 1 and stores the view model in handler, the account in content, the
     * language in viewModel and the activity in onAction; this placement must match the casts in
     * SubscriptionContent.
     */
    constructor(
        onBack: () -> Unit,
        compact: Boolean,
        subscriptionViewModel: SubscriptionViewModel,
        account: UserAccount?,
        uiState: State<VipUiState>,
        language: Language,
        onLoginClick: () -> Unit,
        activity: Activity,
    ) : this(1, onBack, compact, subscriptionViewModel, account, uiState, language, onLoginClick, activity)

    @Composable
    operator fun invoke() {
        // The when has only an else arm, so any branch value, including the 1 set by the public
        // constructor, renders SubscriptionContent.
        when (branch) {
            else -> SubscriptionContent()
        }
    }

    @Composable
    private fun SubscriptionContent() {
        // These casts undo the constructor's packing; a field holding any other type throws
        // ClassCastException here, while a null account is allowed and later selects the login
        // button.
        val subscriptionViewModel = handler as SubscriptionViewModel
        val account = content as UserAccount?
        val language = viewModel as Language
        val activity = onAction as Activity
        // Reading uiState.value inside the composable subscribes this render to later state
        // changes.
        val state = uiState.value as VipUiState
        Column(Modifier.fillMaxSize()) {
            ScreenTopBar(title = stringResource(2131821088), onBack = onBack)
            // weight(1f) gives the scrolling part all height left over after the top bar and the
            // bottom column, which keeps the action column on screen.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp)
            ) {
                GlassCard(Modifier.fillMaxWidth()) {
                    VipHeader(account, compact)
                }
                // Compact mode hides the four benefit rows; the same flag later swaps the purchase
                // controls for ActiveVipMessage.
                if (!compact) {
                    Spacer(Modifier.height(14.dp))
                    BenefitRow(stringResource(2131821053))
                    BenefitRow(stringResource(2131821055))
                    BenefitRow(stringResource(2131821054))
                    BenefitRow(stringResource(2131821056))
                }
                Spacer(Modifier.height(18.dp))
                // Loading wins over errors; the retry block appears only when no plans are loaded
                // and errorKey is exactly "vip_catalog_load_failed", so with plans present that
                // key surfaces only through ErrorMessage at the bottom.
                if (state.isLoading) {
                    LoadingBlock(null)
                } else if (state.plans.isEmpty() && state.errorKey == "vip_catalog_load_failed") {
                    ErrorBlock(
                        stringResource(2131821062),
                        { subscriptionViewModel.loadCatalog() },
                        null
                    )
                } else {
                    // Category chips only make sense when there is more than one category
                    if (state.categories.size > 1) {
                        CategoryChips(
                            state.categories,
                            state.selectedCategory,
                            subscriptionViewModel::selectCategory,
                            null
                        )
                        Spacer(Modifier.height(16.dp))
                    }
                    // Rendering uses visiblePlans, not plans, so the empty message can appear even
                    // when plans itself is non-empty.
                    if (state.visiblePlans.isEmpty()) {
                        GlassCard(Modifier.fillMaxWidth()) {
                            EmptyPlansMessage()
                        }
                    } else {
                        for (plan in state.visiblePlans) {
                            // A card is marked selected when its id equals the selected plan's id;
                            // planLabels yields null for plans without a label entry.
                            PlanCard(
                                plan,
                                plan.id == state.selectedPlan?.id,
                                language,
                                { subscriptionViewModel.selectPlan(plan) },
                                Modifier.padding(bottom = 12.dp),
                                state.planLabels[plan.id]
                            )
                        }
                    }
                }
                Spacer(Modifier.height(88.dp))
            }
            Column(
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp)
            ) {
                // ErrorMessage receives the error key in every state, including while the catalog
                // retry block is shown.
                ErrorMessage(state.errorKey, state.errorDetails)
                // Checks run in order: no account shows the login button, a logged-in compact
                // screen shows ActiveVipMessage, and otherwise the purchase controls appear.
                if (account == null) {
                    PrimaryButton(stringResource(2131821064), onLoginClick)
                } else if (compact) {
                    GlassCard(Modifier.fillMaxWidth()) {
                        ActiveVipMessage()
                    }
                } else {
                    val selectedPlan = state.selectedPlan
                    // With a selected plan its price is formatted into the button text; without
                    // one a fallback string is used and the button below is disabled.
                    val buttonText = selectedPlan?.let { stringResource(2131821087, it.price) }
                        ?: stringResource(2131821086)
                    // Enabled only when nothing is loading, no purchase is running and a plan is
                    // selected; purchase gets the activity and onLoginClick.
                    PrimaryButton(
                        buttonText,
                        { subscriptionViewModel.purchase(activity, onLoginClick) },
                        enabled = !state.isLoading && !state.isPurchasing && state.selectedPlan != null,
                        isLoading = state.isPurchasing
                    )
                    Text(
                        stringResource(2131821078),
                        modifier = Modifier.padding(top = 10.dp),
                        color = mutedTextColor(),
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Restore is disabled while a restore or a purchase is running, so it cannot
                    // start alongside either.
                    if (state.showRestoreButton) {
                        TextButton(
                            onClick = { subscriptionViewModel.restorePurchases() },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            enabled = !state.isRestoring && !state.isPurchasing
                        ) {
                            RestorePurchasesLabel()
                        }
                    }
                }
            }
        }
    }
}
