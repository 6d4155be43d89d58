package com.fenrevio.app.data.remote.dto

import D.w_2
import o4.k_2
import o4.n_2
import o4.q_2
import o4.x_2

class AdFrequencyDtoJsonAdapter(moshi: x_2) : k_2<AdFrequencyDto>() {
    val options: w_2 = w_2.h(
        "interstitialMinIntervalMinutes",
        "appOpenMinIntervalMinutes", "gracePeriodHours", "navigationCountForInterstitial"
    )

    /**
     * One nullable Int adapter serves all four fields.
     */
    val nullableIntAdapter: k_2<Int?> = moshi.b(
        Int::class.javaObjectType,
        emptySet(),
        "interstitialMinIntervalMinutes"
    )

    /**
     * Every field is optional: an absent key, or a key with a JSON null, leaves null, and nothing
     * here throws for it.
     */
    override fun a(reader: n_2): AdFrequencyDto {
        var interstitialMinIntervalMinutes: Int? = null
        var appOpenMinIntervalMinutes: Int? = null
        var gracePeriodHours: Int? = null
        var navigationCountForInterstitial: Int? = null
        reader.d()
        while (reader.v()) {
            // Indexes 0 to 3 follow the order of names in options. When a key repeats, the last
            // value wins.
            when (reader.K(options)) {
                0 -> interstitialMinIntervalMinutes = nullableIntAdapter.a(reader)
                1 -> appOpenMinIntervalMinutes = nullableIntAdapter.a(reader)
                2 -> gracePeriodHours = nullableIntAdapter.a(reader)
                3 -> navigationCountForInterstitial = nullableIntAdapter.a(reader)
                -1 -> {
                    // Unknown names and their values are skipped.
                    reader.L()
                    reader.M()
                }
            }
        }
        reader.l()
        return AdFrequencyDto(
            interstitialMinIntervalMinutes = interstitialMinIntervalMinutes,
            appOpenMinIntervalMinutes = appOpenMinIntervalMinutes,
            gracePeriodHours = gracePeriodHours,
            navigationCountForInterstitial = navigationCountForInterstitial,
        )
    }

    override fun c(writer: q_2, value_: AdFrequencyDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        // All four names are written in a fixed order, whether or not their values are null.
        writer.m("interstitialMinIntervalMinutes")
        nullableIntAdapter.c(writer, value_.interstitialMinIntervalMinutes)
        writer.m("appOpenMinIntervalMinutes")
        nullableIntAdapter.c(writer, value_.appOpenMinIntervalMinutes)
        writer.m("gracePeriodHours")
        nullableIntAdapter.c(writer, value_.gracePeriodHours)
        writer.m("navigationCountForInterstitial")
        nullableIntAdapter.c(writer, value_.navigationCountForInterstitial)
        writer.e()
    }

    /**
     * Capacity 36 is 21 characters of "GeneratedJsonAdapter(", 14 of "AdFrequencyDto" and 1 for
     * ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AdFrequencyDto").append(')')
    }
}
