/*
 * Converts subscription plan JSON objects with snake_case keys to and from
 * SupabaseSubscriptionPlanDto using Moshi. fromJson matches each key against a fixed option table
 * and decodes its value with a delegate adapter built once from the Moshi instance. It also
 * records, in an Int bitmask, which defaulted properties appeared. After the object closes, the
 * mask picks between two constructors: the ordinary one when every defaulted property was present,
 * or a defaults constructor found by reflection and cached in a volatile field. toJson writes the
 * properties back in the same fixed key order through the same delegates.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Keeps its delegate adapters as fields so each Moshi lookup happens once per adapter instance,
 * not once per call.
 */
class SupabaseSubscriptionPlanDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SupabaseSubscriptionPlanDto>() {

    /**
     * A name's position in this list is the index that selectName returns and that fromJson's when
     * branches switch on. Inserting or reordering a name therefore requires renumbering those
     * branches. Names not listed yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "category_id",
        "slug",
        "plan_tier",
        "billing_period",
        "google_product_id",
        "google_base_plan_id",
        "revenuecat_package_id",
        "display_name",
        "display_description",
        "badge_text",
        "features",
        "price_cents",
        "compare_at_price_cents",
        "currency_code",
        "trial_days",
        "sort_order",
        "is_featured",
        "is_active",
        "metadata",
    )

    /**
     * Shared by every non-null String property. The last argument only labels the lookup. Non-null
     * rules are enforced by the explicit null checks in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id",
    )
    /**
     * Used for properties whose JSON null is accepted and passed through, such as category_id and
     * the product and package identifiers.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "categoryId",
    )
    /**
     * Has the same Map<String, String> type as nullableStringMapAdapter. The two differ only in
     * how fromJson treats a null result: display_name and display_description throw on null.
     */
    private val stringMapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java,
        ),
        emptySet(),
        "displayName",
    )
    private val nullableStringMapAdapter: JsonAdapter<Map<String, String>?> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java,
        ),
        emptySet(),
        "badgeText",
    )
    /**
     * Built from a nested parameterized type, so features decode as an ordered list of
     * string-to-string maps.
     */
    private val featuresAdapter: JsonAdapter<List<Map<String, String>>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
        ),
        emptySet(),
        "features",
    )
    /**
     * Results land in Int? locals, so fromJson can null-check them before the !! unboxing in the
     * primary constructor call.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "priceCents",
    )
    /**
     * Uses the boxed Integer class so compare_at_price_cents can decode to null. This matches the
     * boxed Integer slot in the defaults constructor signature.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "compareAtPriceCents",
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "isFeatured",
    )
    /**
     * Values are typed Any?, so metadata keeps whatever nested JSON shape arrives, with numbers
     * coming back as Double.
     */
    private val metadataAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Any::class.java,
        ),
        emptySet(),
        "metadata",
    )

    /**
     * Filled by the first fromJson call that lacks a defaulted property. Two threads racing on
     * that first call may each resolve the constructor; the later write replaces an equal
     * Constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<SupabaseSubscriptionPlanDto>? = null

    /**
     * Reads one object and leaves the reader after its closing brace. A repeated key overwrites
     * the earlier value, and its mask bit is already cleared, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): SupabaseSubscriptionPlanDto {
        // Throws when the next token is not an object start, for example an array or a scalar.
        reader.beginObject()
        // Each cleared bit marks a defaulted property that was present in the JSON
        var mask: Int = -1
        // Required properties start as null and have no mask bit. Their absence is only caught
        // after endObject, by the missingProperty checks.
        var id: String? = null
        var categoryId: String? = null
        var slug: String? = null
        var planTier: String? = null
        var billingPeriod: String? = null
        var googleProductId: String? = null
        var googleBasePlanId: String? = null
        var revenueCatPackageId: String? = null
        var displayName: Map<String, String>? = null
        var displayDescription: Map<String, String>? = null
        var badgeText: Map<String, String>? = null
        var features: List<Map<String, String>>? = null
        // Int and Boolean locals start at 0 or false rather than null because the defaults
        // constructor declares those slots as primitives. Constructor.newInstance cannot unbox a
        // null into them. The placeholder is ignored whenever its mask bit stays set.
        var priceCents: Int? = 0
        var compareAtPriceCents: Int? = null
        var currencyCode: String? = null
        var trialDays: Int? = 0
        var sortOrder: Int? = 0
        var isFeatured: Boolean? = false
        var isActive: Boolean? = false
        var metadata: Map<String, Any?>? = null
        while (reader.hasNext()) {
            // Bit i of the mask belongs to option index i, and each defaulted branch clears it
            // with and ~(1 shl i). For example, index 3 (plan_tier) uses -9, which is ~8.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped: skipName consumes the name, and skipValue consumes
                    // the whole value, including any nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    // An explicit JSON null still clears bit 1, so the constructor receives null
                    // instead of applying the property's default.
                    categoryId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    // slug, like id, never touches the mask, so bits 0 and 2 stay set for the
                    // whole parse.
                    slug = stringAdapter.fromJson(reader)
                    if (slug == null) throw Util.unexpectedNull("slug", "slug", reader)
                }
                3 -> {
                    planTier = stringAdapter.fromJson(reader)
                    // A plan_tier key that is present with null fails immediately, naming both the
                    // Kotlin and JSON names. An absent plan_tier leaves the property to its
                    // default.
                    if (planTier == null) throw Util.unexpectedNull("planTier", "plan_tier", reader)
                    mask = mask and -9
                }
                4 -> {
                    billingPeriod = stringAdapter.fromJson(reader)
                    if (billingPeriod == null) throw Util.unexpectedNull("billingPeriod", "billing_period", reader)
                    mask = mask and -17
                }
                5 -> {
                    googleProductId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -33
                }
                6 -> {
                    googleBasePlanId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    revenueCatPackageId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -129
                }
                8 -> {
                    displayName = stringMapAdapter.fromJson(reader)
                    if (displayName == null) throw Util.unexpectedNull("displayName", "display_name", reader)
                    mask = mask and -257
                }
                9 -> {
                    displayDescription = stringMapAdapter.fromJson(reader)
                    if (displayDescription == null) throw Util.unexpectedNull("displayDescription", "display_description", reader)
                    mask = mask and -513
                }
                10 -> {
                    badgeText = nullableStringMapAdapter.fromJson(reader)
                    mask = mask and -1025
                }
                11 -> {
                    features = featuresAdapter.fromJson(reader)
                    if (features == null) throw Util.unexpectedNull("features", "features", reader)
                    mask = mask and -2049
                }
                12 -> {
                    priceCents = intAdapter.fromJson(reader)
                    if (priceCents == null) throw Util.unexpectedNull("priceCents", "price_cents", reader)
                    mask = mask and -4097
                }
                13 -> {
                    compareAtPriceCents = nullableIntAdapter.fromJson(reader)
                    mask = mask and -8193
                }
                14 -> {
                    currencyCode = stringAdapter.fromJson(reader)
                    if (currencyCode == null) throw Util.unexpectedNull("currencyCode", "currency_code", reader)
                    mask = mask and -16385
                }
                15 -> {
                    trialDays = intAdapter.fromJson(reader)
                    if (trialDays == null) throw Util.unexpectedNull("trialDays", "trial_days", reader)
                    mask = mask and -32769
                }
                16 -> {
                    sortOrder = intAdapter.fromJson(reader)
                    if (sortOrder == null) throw Util.unexpectedNull("sortOrder", "sort_order", reader)
                    mask = mask and -65537
                }
                17 -> {
                    isFeatured = booleanAdapter.fromJson(reader)
                    if (isFeatured == null) throw Util.unexpectedNull("isFeatured", "is_featured", reader)
                    mask = mask and -131073
                }
                18 -> {
                    isActive = booleanAdapter.fromJson(reader)
                    if (isActive == null) throw Util.unexpectedNull("isActive", "is_active", reader)
                    mask = mask and -262145
                }
                19 -> {
                    metadata = metadataAdapter.fromJson(reader)
                    mask = mask and -524289
                }
            }
        }
        reader.endObject()
        // -1048571 is -1 with bits 1 and 3 through 19 cleared, one bit for each of the 18
        // defaulted properties. For example, JSON lacking only metadata ends with mask -524283,
        // where bit 19 is still set, so it takes the else branch.
        if (mask == -1048571) {
            // All defaulted properties were present, so the primary constructor can be used
            if (id == null) throw Util.missingProperty("id", "id", reader)
            // These checks run after endObject, so the error names a missing property. The as
            // casts and !! below cannot fail here, because mask equality proves every branch that
            // assigns and null-checks those locals ran.
            if (slug == null) throw Util.missingProperty("slug", "slug", reader)
            return SupabaseSubscriptionPlanDto(
                id = id,
                categoryId = categoryId,
                slug = slug,
                planTier = planTier as String,
                billingPeriod = billingPeriod as String,
                googleProductId = googleProductId,
                googleBasePlanId = googleBasePlanId,
                revenueCatPackageId = revenueCatPackageId,
                displayName = displayName as Map<String, String>,
                displayDescription = displayDescription as Map<String, String>,
                badgeText = badgeText,
                features = features as List<Map<String, String>>,
                priceCents = priceCents!!,
                compareAtPriceCents = compareAtPriceCents,
                currencyCode = currencyCode as String,
                trialDays = trialDays!!,
                sortOrder = sortOrder!!,
                isFeatured = isFeatured!!,
                isActive = isActive!!,
                metadata = metadata,
            )
        } else {
            // Some defaulted properties were absent: the synthetic defaults constructor fills them in
            val localConstructor = cachedConstructor
                ?: SupabaseSubscriptionPlanDto::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Map::class.java,
                    Map::class.java,
                    Map::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    // Cached only after a successful lookup. getDeclaredConstructor throws first
                    // if the listed types do not match the data class: the 20 property types, then
                    // the Int mask, then the marker class.
                    cachedConstructor = it
                }
            // These checks come after the lookup, so a first call lacking id still resolves and
            // caches the constructor before throwing.
            if (id == null) throw Util.missingProperty("id", "id", reader)
            if (slug == null) throw Util.missingProperty("slug", "slug", reader)
            // mask carries set bits for the absent defaulted properties, and the final null fills
            // the marker parameter. With JSON holding only id and slug, mask is still -1 and every
            // defaulted property takes its default.
            return localConstructor.newInstance(
                id,
                categoryId,
                slug,
                planTier,
                billingPeriod,
                googleProductId,
                googleBasePlanId,
                revenueCatPackageId,
                displayName,
                displayDescription,
                badgeText,
                features,
                priceCents,
                compareAtPriceCents,
                currencyCode,
                trialDays,
                sortOrder,
                isFeatured,
                isActive,
                metadata,
                mask,
                null,
            )
        }
    }

    /**
     * Names every property in option order and drops no key deliberately. Unknown keys seen by
     * fromJson are not written back.
     */
    override fun toJson(writer: JsonWriter, value_: SupabaseSubscriptionPlanDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value_.categoryId)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("plan_tier")
        stringAdapter.toJson(writer, value_.planTier)
        writer.name("billing_period")
        stringAdapter.toJson(writer, value_.billingPeriod)
        writer.name("google_product_id")
        nullableStringAdapter.toJson(writer, value_.googleProductId)
        writer.name("google_base_plan_id")
        nullableStringAdapter.toJson(writer, value_.googleBasePlanId)
        writer.name("revenuecat_package_id")
        nullableStringAdapter.toJson(writer, value_.revenueCatPackageId)
        writer.name("display_name")
        stringMapAdapter.toJson(writer, value_.displayName)
        writer.name("display_description")
        stringMapAdapter.toJson(writer, value_.displayDescription)
        writer.name("badge_text")
        nullableStringMapAdapter.toJson(writer, value_.badgeText)
        writer.name("features")
        featuresAdapter.toJson(writer, value_.features)
        writer.name("price_cents")
        intAdapter.toJson(writer, value_.priceCents)
        writer.name("compare_at_price_cents")
        nullableIntAdapter.toJson(writer, value_.compareAtPriceCents)
        writer.name("currency_code")
        stringAdapter.toJson(writer, value_.currencyCode)
        writer.name("trial_days")
        intAdapter.toJson(writer, value_.trialDays)
        writer.name("sort_order")
        intAdapter.toJson(writer, value_.sortOrder)
        writer.name("is_featured")
        booleanAdapter.toJson(writer, value_.isFeatured)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("metadata")
        metadataAdapter.toJson(writer, value_.metadata)
        writer.endObject()
    }

    /**
     * The capacity 49 equals the length of the fixed label, so the builder never grows.
     */
    override fun toString(): String {
        return buildString(49) { append("GeneratedJsonAdapter(SupabaseSubscriptionPlanDto)") }
    }
}
