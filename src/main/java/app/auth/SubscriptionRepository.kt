/*
 * Wraps the remote catalog fetch in a 15-second limit and, on any failure, builds a local catalog
 * of two categories and three plans. Its text is Persian when the language is FA and English for
 * every other language. The fallback keeps the same linking rules as a remote catalog: plans point
 * to categories by id, and the catalog points to a category and a plan by slug.
 */
package app.auth

import android.util.Log
import kotlinx.coroutines.withTimeout
import app.model.BillingCycle
import app.model.Language
import app.model.SubscriptionTier
import app.model.SubscriptionCatalog
import app.model.SubscriptionCategory
import app.model.SubscriptionPlan
import app.api.SupabaseApi

/**
 * Loads the subscription catalog from Supabase. Any failure, including a timeout, is logged and
 * replaced by a built-in catalog, so callers get a catalog instead of
 * an exception.
 */
class SubscriptionRepository(val supabaseApi: SupabaseApi) {
    /**
     * Never throws for a failed fetch: a timeout or error is logged and yields the fallback, so
     * callers can't tell which source they got except by the "fallback-" ids.
     */
    suspend fun loadCatalog(language: Language): SubscriptionCatalog {
        return runCatching {
            // withTimeout throws a timeout cancellation after 15000 ms, and runCatching catches it
            // like any other error, so a slow fetch ends in the fallback.
            withTimeout(15000L) {
                // The qualified this passes the repository itself, because plain this inside
                // withTimeout is the coroutine scope.
                fetchSubscriptionCatalog(this@SubscriptionRepository, language)
            }
        }
            .onFailure { throwable ->
                Log.w("SubscriptionRepository", "Failed to load subscription catalog from Supabase", throwable)
            }
            .getOrElse {
                // Built-in catalog used when the remote one can't be loaded
                val isFa = language == Language.FA
                // The category ids here are the values each fallback plan's categoryId must match,
                // or the plan ends up in no category.
                val fallbackCategory = SubscriptionCategory(
                    0, id = "fallback-standard", slug = "standard",
                    name = if (isFa) "استاندارد" else "Standard",
                    description = if (isFa) "مناسب استفاده شخصی" else "Best for personal use"
                )
                // The family category holds only the VIP+ plan, which is why that plan's sortOrder
                // starts again at 0.
                val fallbackFamilyCategory = SubscriptionCategory(
                    1, id = "fallback-family", slug = "family",
                    name = if (isFa) "خانوادگی" else "Family",
                    description = if (isFa) "اشتراک پریمیوم با خانواده" else "Share premium with family"
                )
                val fallbackPlans = listOf(
                    SubscriptionPlan(
                        id = "fallback-vip-monthly", categoryId = "fallback-standard", slug = "vip_monthly",
                        tier = SubscriptionTier.VIP, billingPeriod = BillingCycle.MONTHLY,
                        name = if (isFa) "VIP ماهانه" else "VIP Monthly",
                        description = if (isFa) "دسترسی کامل پریمیوم، صورتحساب ماهانه" else "Full premium access, billed monthly",
                        badge = null,
                        features = if (isFa) listOf("سرورهای پریمیوم اختصاصی", "همه لوکیشن\u200cهای VIP", "تبلیغات کمتر هنگام اتصال") else listOf("Dedicated premium servers", "All VIP locations", "Fewer ads while connected"),
                        priceCents = 499, compareAtPriceCents = null, currencyCode = "USD",
                        trialDays = 0, isFeatured = false, sortOrder = 0,
                        googleProductId = "mimi_vip_monthly", googleBasePlanId = "monthly", revenueCatPackageId = null
                    ),
                    SubscriptionPlan(
                        id = "fallback-vip-yearly", categoryId = "fallback-standard", slug = "vip_yearly",
                        tier = SubscriptionTier.VIP, billingPeriod = BillingCycle.YEARLY,
                        name = if (isFa) "VIP سالانه" else "VIP Yearly",
                        description = if (isFa) "حدود ۳۳٪ ارزان\u200cتر از ماهانه" else "Save ~33% vs monthly",
                        badge = if (isFa) "بهترین انتخاب" else "Best value",
                        features = if (isFa) listOf("همه مزایای VIP ماهانه", "مسیریابی اولویت\u200cدار", "پشتیبانی اولویت\u200cدار") else listOf("Everything in Monthly VIP", "Priority routing", "Priority support"),
                        priceCents = 3999, compareAtPriceCents = 5988, currencyCode = "USD",
                        trialDays = 0, isFeatured = true, sortOrder = 1,
                        googleProductId = "mimi_vip_yearly", googleBasePlanId = "yearly", revenueCatPackageId = null
                    ),
                    SubscriptionPlan(
                        id = "fallback-vip-plus-yearly", categoryId = "fallback-family", slug = "vip_plus_yearly",
                        tier = SubscriptionTier.VIP_PLUS, billingPeriod = BillingCycle.YEARLY,
                        name = if (isFa) "VIP+ خانوادگی سالانه" else "VIP+ Family Yearly",
                        description = if (isFa) "تا ۵ عضو خانواده" else "Up to 5 family members",
                        badge = if (isFa) "پکیج خانوادگی" else "Family pack",
                        features = if (isFa) listOf("همه مزایای VIP", "۵ دستگاه همزمان", "اشتراک خانوادگی") else listOf("All VIP benefits", "5 device slots", "Family sharing"),
                        priceCents = 5999, compareAtPriceCents = 8999, currencyCode = "USD",
                        trialDays = 0, isFeatured = true, sortOrder = 0,
                        googleProductId = "mimi_vip_plus_yearly", googleBasePlanId = "yearly", revenueCatPackageId = null
                    )
                )
                // defaultCategorySlug and highlightSlug must name entries defined above
                // ("standard" and "vip_yearly").
                SubscriptionCatalog(
                    categories = listOf(fallbackCategory, fallbackFamilyCategory),
                    plans = fallbackPlans,
                    defaultCategorySlug = "standard",
                    highlightSlug = "vip_yearly",
                    showRestoreButton = true
                )
            }
    }
}
