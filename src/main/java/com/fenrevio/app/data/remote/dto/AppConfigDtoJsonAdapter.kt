/*
 * Converts the backend remote-config object to and from AppConfigDto across nine optional keys:
 * five strings, one boolean and three nested objects, whose adapters come from the Moshi instance
 * at construction. fromJson collects values into locals as keys appear, in any order, and
 * constructs the DTO only after the closing brace, so a malformed body fails before any object is
 * created. toJson writes the same nine keys in declaration order. No key is required and no
 * defaults apply, so a missing key and a JSON null both yield a null property.
 */
package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppConfigDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppConfigDto>() {

    /**
     * Positions here are the indices matched in fromJson's when; for example, "ads" at position 7
     * goes to adsAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "minAppVersion",
        "maintenanceMode",
        "maintenanceMessage",
        "supportTelegramUrl",
        "supportWhatsappUrl",
        "configEncryptionKey",
        "energyRules",
        "ads",
        "adFrequency",
    )

    /**
     * One String adapter instance serves all five string-valued keys, since they share a type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "minAppVersion")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "maintenanceMode")

    private val energyRulesAdapter: JsonAdapter<EnergyRulesDto?> =
        moshi.adapter(EnergyRulesDto::class.java, emptySet(), "energyRules")

    private val adsAdapter: JsonAdapter<AdsConfigDto?> =
        moshi.adapter(AdsConfigDto::class.java, emptySet(), "ads")

    /**
     * This is the same DTO type as the frequency inside ads; the two values are read independently
     * and neither replaces the other.
     */
    private val adFrequencyAdapter: JsonAdapter<AdFrequencyDto?> =
        moshi.adapter(AdFrequencyDto::class.java, emptySet(), "adFrequency")

    override fun fromJson(reader: JsonReader): AppConfigDto {
        var minAppVersion: String? = null
        var maintenanceMode: Boolean? = null
        var maintenanceMessage: String? = null
        var supportTelegramUrl: String? = null
        var supportWhatsappUrl: String? = null
        var configEncryptionKey: String? = null
        var energyRules: EnergyRulesDto? = null
        var ads: AdsConfigDto? = null
        var adFrequency: AdFrequencyDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched names return -1 and are skipped together with their whole value, nested
            // objects included; a duplicated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> minAppVersion = nullableStringAdapter.fromJson(reader)
                1 -> maintenanceMode = nullableBooleanAdapter.fromJson(reader)
                2 -> maintenanceMessage = nullableStringAdapter.fromJson(reader)
                3 -> supportTelegramUrl = nullableStringAdapter.fromJson(reader)
                4 -> supportWhatsappUrl = nullableStringAdapter.fromJson(reader)
                5 -> configEncryptionKey = nullableStringAdapter.fromJson(reader)
                6 -> energyRules = energyRulesAdapter.fromJson(reader)
                7 -> ads = adsAdapter.fromJson(reader)
                8 -> adFrequency = adFrequencyAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return AppConfigDto(
            minAppVersion = minAppVersion,
            maintenanceMode = maintenanceMode,
            maintenanceMessage = maintenanceMessage,
            supportTelegramUrl = supportTelegramUrl,
            supportWhatsappUrl = supportWhatsappUrl,
            configEncryptionKey = configEncryptionKey,
            energyRules = energyRules,
            ads = ads,
            adFrequency = adFrequency,
        )
    }

    /**
     * Throws on a null DTO instead of writing null; callers who need that wrap the adapter with
     * nullSafe(). Null properties are still named, and the writer's serializeNulls setting decides
     * whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: AppConfigDto?) {
        val value_ = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("minAppVersion")
        nullableStringAdapter.toJson(writer, value_.minAppVersion)
        writer.name("maintenanceMode")
        nullableBooleanAdapter.toJson(writer, value_.maintenanceMode)
        writer.name("maintenanceMessage")
        nullableStringAdapter.toJson(writer, value_.maintenanceMessage)
        writer.name("supportTelegramUrl")
        nullableStringAdapter.toJson(writer, value_.supportTelegramUrl)
        writer.name("supportWhatsappUrl")
        nullableStringAdapter.toJson(writer, value_.supportWhatsappUrl)
        writer.name("configEncryptionKey")
        nullableStringAdapter.toJson(writer, value_.configEncryptionKey)
        writer.name("energyRules")
        energyRulesAdapter.toJson(writer, value_.energyRules)
        writer.name("ads")
        adsAdapter.toJson(writer, value_.ads)
        writer.name("adFrequency")
        adFrequencyAdapter.toJson(writer, value_.adFrequency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AppConfigDto)"
}
