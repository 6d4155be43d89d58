package com.fenrevio.app.data.remote.dto

import o4.i_2
import o4.l_2

/**
 * Request body for reporting a completed ad.
 */
@l_2(generateAdapter = true)
data class AdCompletedRequestDto(
    @i_2(name = "adType")
    val adType: String,

    @i_2(name = "rewardType")
    val rewardType: String
)
