package com.fenrevio.app.data.remote.dto

import o4.i_2
import o4.l_2

/**
 * No default, so a response lacking userId fails to parse.
 */
@l_2(generateAdapter = true)
data class UserRegisterResponseDto(
    @i_2(name = "userId") val userId: String,
)
