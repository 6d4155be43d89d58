/*
 * Builds the subscription catalog from remote category and plan rows, localized for the chosen
 * language. Both lists are filtered to active rows again on the client, sorted by sort order and
 * mapped to domain models. The config row only supplies the default category slug, the highlight
 * slug and the restore-button flag. An error from the category or plan fetch reaches the caller,
 * unlike the config lookup.
 */
package app.auth

import app.i18n.localized
import app.model.BillingCycle
import app.model.Language
import app.model.SubscriptionTier
import app.model.SubscriptionCatalog
import app.model.SubscriptionCategory
import app.model.SubscriptionPlan
import java.util.Locale

/**
 * Load the platform subscription catalog.
 *
 * Fetches the active categories and plans (ordered by `sort_order`, all
 * columns), plus one optional lookup for the `subscriptions` `remote_config`
 * row. Missing keys keep the source-code defaults.
 *
 * @param language The user's currently-selected language. Picks the translation
 *                 used for every localized field of the domain models.
 */
suspend fun fetchSubscriptionCatalog(
    repo: SubscriptionRepository,
    language: Language
): SubscriptionCatalog {
    val categories = repo.supabaseApi.fetchCategories("eq.true", "sort_order.asc", "*")
    val plans = repo.supabaseApi.fetchPlans("eq.true", "sort_order.asc", "*")
    // A failed config lookup falls back to the defaults below.
    val cfgMap = runCatching {
        repo.supabaseApi.fetchRemoteConfig("key,value")
            .firstOrNull { it.key == "subscriptions" }
            ?.value
    }.getOrNull() ?: emptyMap()
    // Locale.ROOT keeps the key independent of the device locale, so a constant named EN always
    // yields "en".
    val langKey = language.name.lowercase(Locale.ROOT)

    // Rows are filtered by isActive again even though the request already filters on the server;
    // sortedBy keeps the original order for equal sort orders.
    val categoryModels = categories
        .filter { it.isActive }
        .sortedBy { it.sortOrder }
        .map { dto ->
            SubscriptionCategory(
                dto.sortOrder,
                dto.id,
                dto.slug,
                localized(langKey, dto.name),
                localized(langKey, dto.description)
            )
        }

    val planModels = plans
        .filter { it.isActive }
        .sortedBy { it.sortOrder }
        .map { dto ->
            val tier = if (dto.planTier.lowercase(Locale.ROOT) == "vip_plus") SubscriptionTier.VIP_PLUS else SubscriptionTier.VIP
            // An unknown period falls back to MONTHLY, just as any tier other than vip_plus
            // becomes VIP.
            val cycle = when (dto.billingPeriod.lowercase(Locale.ROOT)) {
                "yearly" -> BillingCycle.YEARLY
                "lifetime" -> BillingCycle.LIFETIME
                else -> BillingCycle.MONTHLY
            }
            val displayName = localized(langKey, dto.displayName)
            val displayDescription = localized(langKey, dto.displayDescription)
            // The badge is null both when the row has none and when its translation is blank.
            val badge = dto.badgeText?.let { localized(langKey, it) }?.takeIf { it.isNotBlank() }
            // Features whose translation is blank are dropped, so this list can be shorter than
            // the row's.
            val features = dto.features
                .map { localized(langKey, it) }
                .filter { it.isNotBlank() }
            SubscriptionPlan(
                dto.id,
                dto.categoryId,
                dto.slug,
                tier,
                cycle,
                displayName,
                displayDescription,
                badge,
                features,
                dto.priceCents,
                dto.compareAtPriceCents,
                dto.currencyCode,
                dto.trialDays,
                dto.isFeatured,
                dto.sortOrder,
                dto.googleProductId,
                dto.googleBasePlanId,
                dto.revenueCatPackageId
            )
        }

    // A non-string or blank value falls back to "standard".
    val defaultSlug = (cfgMap["default_category_slug"] as? String)
        ?.takeIf { it.isNotBlank() } ?: "standard"
    // Unlike the default slug, a missing highlight stays null.
    val highlightSlug = (cfgMap["highlight_slug"] as? String)
        ?.takeIf { it.isNotBlank() }
    // Any string other than "true" gives false, but a missing key or a value of another type gives
    // true.
    val showRestore = when (val raw = cfgMap["show_restore_button"]) {
        is Boolean -> raw
        is String -> raw.equals("true", ignoreCase = true)
        else -> null
    } ?: true
    return SubscriptionCatalog(categoryModels, planModels, defaultSlug, highlightSlug, showRestore)
}
