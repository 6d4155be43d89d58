package com.fenrevio.app.data.remote.dto

import com.squareup.moshi.JsonClass

/**
 * Ответ сервера на запрос удаления аккаунта.
 *
 * @property success флаг успеха из тела; по умолчанию `false`.
 * @property error   сообщение от сервера при ошибке. Может отсутствовать.
 */
@JsonClass(generateAdapter = true)
data class DeleteAccountResponseDto(
    val success: Boolean = false,
    val error: String? = null,
)
