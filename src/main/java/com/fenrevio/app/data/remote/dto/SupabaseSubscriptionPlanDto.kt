/*
 * Holds one subscription plan record parsed from JSON with Moshi, mapping snake_case keys to
 * camelCase properties. Display text, description and badge are string-keyed maps, and features is
 * a list of such maps.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time and applies the Kotlin defaults when a key is absent.
 * For example, JSON lacking plan_tier and price_cents yields planTier "vip" and priceCents 0,
 * while an explicit null for a non-null property such as slug fails parsing.
 */
@JsonClass(generateAdapter = true)
data class SupabaseSubscriptionPlanDto(
    val id: String,
    @Json(name = "category_id") val categoryId: String? = null,
    val slug: String,
    @Json(name = "plan_tier") val planTier: String = "vip",
    @Json(name = "billing_period") val billingPeriod: String = "monthly",
    @Json(name = "google_product_id") val googleProductId: String? = null,
    @Json(name = "google_base_plan_id") val googleBasePlanId: String? = null,
    @Json(name = "revenuecat_package_id") val revenueCatPackageId: String? = null,
    @Json(name = "display_name") val displayName: Map<String, String> = emptyMap(),
    @Json(name = "display_description") val displayDescription: Map<String, String> = emptyMap(),
    @Json(name = "badge_text") val badgeText: Map<String, String>? = null,
    val features: List<Map<String, String>> = emptyList(),
    @Json(name = "price_cents") val priceCents: Int = 0,
    @Json(name = "compare_at_price_cents") val compareAtPriceCents: Int? = null,
    @Json(name = "currency_code") val currencyCode: String = "USD",
    @Json(name = "trial_days") val trialDays: Int = 0,
    @Json(name = "sort_order") val sortOrder: Int = 0,
    @Json(name = "is_featured") val isFeatured: Boolean = false,
    @Json(name = "is_active") val isActive: Boolean = true,
    val metadata: Map<String, Any?>? = null,
)
