package com.fenrevio.app.data.remote.dto

import o4.i_2
import o4.l_2

/**
 * Every field has a default, so any subset of keys parses.
 */
@l_2(generateAdapter = true)
data class VerifyPlayPurchaseResponseDto(
    val success: Boolean = false,
    val plan: String? = null,
    @i_2(name = "vip_expires_at") val vipExpiresAt: String? = null,
    val error: String? = null,
    @i_2(name = "already_verified") val alreadyVerified: Boolean? = null,
)
