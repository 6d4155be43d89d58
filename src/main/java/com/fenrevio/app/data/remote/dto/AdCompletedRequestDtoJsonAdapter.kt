package com.fenrevio.app.data.remote.dto

import D.w_2
import o4.k_2
import o4.n_2
import o4.q_2
import o4.x_2
import p4.e_2

class AdCompletedRequestDtoJsonAdapter(moshi: x_2) :
    k_2<AdCompletedRequestDto>() {
    val options: w_2 = w_2.h("adType", "rewardType")

    val stringAdapter: k_2<String> = moshi.b(
        String::class.java,
        emptySet(),
        "adType"
    )

    override fun a(reader: n_2): AdCompletedRequestDto {
        var adType: String? = null
        var rewardType: String? = null
        reader.d()
        while (reader.v()) {
            // K returns the index of the name in options, so the order there must match these
            // branches.
            when (reader.K(options)) {
                0 -> {
                    adType = stringAdapter.a(reader)
                    if (adType == null) {
                        // An explicit JSON null throws at once; a missing key throws only after
                        // the object ends.
                        throw e_2.l(
                            "adType",
                            "adType",
                            reader
                        )
                    }
                }
                1 -> {
                    rewardType = stringAdapter.a(reader)
                    if (rewardType == null) {
                        throw e_2.l(
                            "rewardType",
                            "rewardType",
                            reader
                        )
                    }
                }
                -1 -> {
                    // Unknown names are skipped with their values, so extra fields are ignored.
                    reader.L()
                    reader.M()
                }
            }
        }
        reader.l()
        // Both fields are required. When a key repeats, the last value read is kept.
        if (adType == null) {
            throw e_2.g("adType", "adType", reader)
        }
        if (rewardType == null) {
            throw e_2.g("rewardType", "rewardType", reader)
        }
        return AdCompletedRequestDto(
            adType = adType,
            rewardType = rewardType,
        )
    }

    override fun c(writer: q_2, value_: AdCompletedRequestDto?) {
        // Null is rejected here. Nullable values have to be wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.m("adType")
        stringAdapter.c(writer, value_.adType)
        writer.m("rewardType")
        stringAdapter.c(writer, value_.rewardType)
        writer.e()
    }

    /**
     * Capacity 43 is 21 characters of "GeneratedJsonAdapter(", 21 of the class name and 1 for ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdCompletedRequestDto").append(')')
    }
}
