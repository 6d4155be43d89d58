/*
 * Renders the VIP purchase screen from SubscriptionViewModel's uiState and sends every tap back to
 * that view model: loadCatalog, selectCategory, selectPlan, purchase and restorePurchases. The
 * scrolling body shows the header and, for non-VIP users, the benefits. After that it shows one of
 * three things: a spinner, a retry prompt for a failed empty catalog, or category chips and plan
 * cards. A bottom column stays fixed below the scroll area. It holds the current message and an
 * action area chosen from the account: log-in with no account, an active note for VIP, otherwise
 * purchase and restore. Every price shown goes through priceOf, so store prices win over catalog
 * cents wherever a plan appears.
 */
package app.subscription

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.components.GradientScreen
import app.model.Language
import app.model.SubscriptionPlan
import app.model.UserAccount
import app.theme.AppColors
import com.fenrevio.app.R

/**
 * The VIP screen: benefits, the catalog's categories and plans with their store prices, purchase
 * and restore. Without an account the purchase controls give way to [onLoginClick]; a VIP account
 * sees its active plan instead of them.
 */
@Composable
fun VipScreen(language: Language, onBack: () -> Unit, onLoginClick: () -> Unit) {
    val viewModel: SubscriptionViewModel = hiltViewModel()
    val state = viewModel.uiState.collectAsState().value
    // The lookup walks through ContextWrapper layers because purchase takes an Activity. The
    // result is null when no Activity is found, and it is passed on unchanged.
    val activity = LocalContext.current.findActivity()
    val account = state.account
    // Only a non-null account whose isVip is true gives true. VipHeader's non-null assertion
    // relies on this.
    val compact = account?.isVip == true
    GradientScreen(dark = true) {
        Column(Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                Text(stringResource(R.string.vip_title), style = MaterialTheme.typography.titleLarge)
            }
            // weight(1f) gives the scroll area only the height left after the title row and the
            // bottom column, so the purchase controls stay on screen while the plans scroll.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
                VipHeader(account, compact)
                if (!compact) {
                    Spacer(Modifier.height(14.dp))
                    BenefitRow(stringResource(R.string.vip_benefit_all_servers))
                    BenefitRow(stringResource(R.string.vip_benefit_speed))
                    BenefitRow(stringResource(R.string.vip_benefit_no_ads))
                    BenefitRow(stringResource(R.string.vip_benefit_support))
                }
                Spacer(Modifier.height(18.dp))
                if (state.isLoading) {
                    CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                } else if (state.plans.isEmpty() && state.errorKey == "vip_catalog_load_failed") {
                    Text(stringResource(R.string.vip_catalog_load_failed), color = AppColors.mutedTextColor())
                    TextButton(onClick = { viewModel.loadCatalog() }) { Text(stringResource(R.string.retry)) }
                } else {
                    // Category chips only make sense when there is more than one category.
                    if (state.categories.size > 1) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            for (category in state.categories) {
                                // Selection compares ids, so a null selectedCategory leaves every
                                // chip unselected.
                                FilterChip(
                                    selected = category.id == state.selectedCategory?.id,
                                    onClick = { viewModel.selectCategory(category) },
                                    label = { Text(category.name) }
                                )
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                    if (state.visiblePlans.isEmpty()) {
                        Text(stringResource(R.string.vip_no_plans), color = AppColors.mutedTextColor())
                    } else {
                        for (plan in state.visiblePlans) {
                            // A card counts as selected by id match, and each card gets its own
                            // price through priceOf.
                            PlanCard(plan, plan.id == state.selectedPlan?.id, state.priceOf(plan)) { viewModel.selectPlan(plan) }
                        }
                    }
                }
                Spacer(Modifier.height(88.dp))
            }
            // errorKey takes precedence over successKey, and the colour follows whether errorKey
            // is set. A message is therefore never shown in the success colour while an error is
            // pending.
            Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 20.dp, vertical = 12.dp)) {
                (state.errorKey ?: state.successKey)?.let { key ->
                    Text(messageFor(key), color = if (state.errorKey != null) AppColors.error else AppColors.success)
                }
                // The no-account branch is checked first. The VIP branch can then only run with a
                // real account, since compact already requires one.
                if (account == null) {
                    Button(onClick = onLoginClick, Modifier.fillMaxWidth()) { Text(stringResource(R.string.vip_login_to_subscribe)) }
                } else if (compact) {
                    Text(stringResource(R.string.vip_active), fontWeight = FontWeight.Bold)
                } else {
                    val selectedPlan = state.selectedPlan
                    // The label shows the selected plan's price and falls back to a generic label
                    // when no plan is chosen.
                    val buttonText = selectedPlan?.let { stringResource(R.string.vip_subscribe_for_price, state.priceOf(it)) }
                        ?: stringResource(R.string.vip_subscribe)
                    // The view model gets onLoginClick as well as the activity. The button stays
                    // disabled while the catalog loads, while a purchase runs, or while no plan is
                    // selected.
                    Button(
                        onClick = { viewModel.purchase(activity, onLoginClick) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.isLoading && !state.isPurchasing && selectedPlan != null
                    ) {
                        // The spinner replaces the label for as long as isPurchasing is true. The
                        // enabled check above keeps the button inert during that time.
                        if (state.isPurchasing) CircularProgressIndicator() else Text(buttonText)
                    }
                    Text(
                        stringResource(R.string.vip_renewal_note),
                        modifier = Modifier.padding(top = 10.dp),
                        color = AppColors.mutedTextColor(),
                        style = MaterialTheme.typography.bodySmall
                    )
                    // Restore is disabled during a purchase as well as during a restore, so the
                    // two store calls are never started together from this screen.
                    if (state.showRestoreButton) {
                        TextButton(
                            onClick = { viewModel.restorePurchases() },
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            enabled = !state.isRestoring && !state.isPurchasing
                        ) {
                            Text(stringResource(R.string.vip_restore))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun VipHeader(account: UserAccount?, compact: Boolean) {
    // The non-null assertion holds because compact is true only for a non-null account.
    Text(if (compact) account!!.tierLabel else stringResource(R.string.vip_upgrade_cta), style = MaterialTheme.typography.headlineMedium)
}

@Composable
private fun BenefitRow(text: String) {
    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.CheckCircle, null, Modifier.padding(end = 8.dp), tint = AppColors.success)
        Text(text)
    }
}

@Composable
private fun PlanCard(plan: SubscriptionPlan, selected: Boolean, price: String, onClick: () -> Unit) {
    // A selected card gets a 2 dp border in the accent colour; every other card gets a 1 dp border
    // in the muted text colour.
    OutlinedCard(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) AppColors.accentStart else AppColors.mutedTextColor())
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(plan.name, fontWeight = FontWeight.Bold)
            plan.badge?.let { Text(it, color = AppColors.accentEnd) }
            // With no store price, a plan at 499 cents in USD shows as 4.99 USD. 5 cents shows as
            // 0.05 because the remainder is zero-padded to two digits.
            Text(price)
            Text(plan.description, color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The store's price when the store gave one, else the catalog's price in its currency. */
private fun VipUiState.priceOf(plan: SubscriptionPlan): String =
    storePrices[plan.id] ?: "%d.%02d %s".format(plan.priceCents / 100, plan.priceCents % 100, plan.currencyCode)

/** Message keys are the names of their strings; an unknown key is shown as it is. */
@Composable
private fun messageFor(key: String): String {
    val context = LocalContext.current
    // getIdentifier returns 0 when no string resource has that name. For example,
    // vip_catalog_load_failed resolves to its string, while an unknown key falls back to the raw
    // text.
    val id = context.resources.getIdentifier(key, "string", context.packageName)
    return if (id != 0) stringResource(id) else key
}

/**
 * The recursion stops at the first Activity. It returns null at a context that is neither an
 * Activity nor a ContextWrapper.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
