package com.fenrevio.app.data.remote.dto

import D.w_2
import o4.k_2
import o4.n_2
import o4.q_2
import o4.x_2
import p4.e_2
import t4.y_2

class UserRegisterResponseDtoJsonAdapter(
  moshi: x_2,
) : k_2<UserRegisterResponseDto>() {
  /**
   * Position in this list is the branch number in the when below; keep them aligned.
   */
  public val options: w_2 = w_2.h("userId")

  public val stringAdapter: k_2<String> = moshi.b(String::class.javaObjectType,
      y_2.b, "userId")

  public override fun a(reader: n_2): UserRegisterResponseDto {
    var userId: String? = null
    reader.d()
    while (reader.v()) {
      when (reader.K(options)) {
        -1 -> {
          reader.L()
          reader.M()
        }
        // An explicit null throws here; an absent key throws only after the loop.
        0 -> userId = stringAdapter.a(reader) ?: throw e_2.l("userId", "userId", reader)
      }
    }
    reader.l()
    return UserRegisterResponseDto(
        userId = userId ?: throw e_2.g("userId", "userId", reader)
    )
  }

  public override fun c(writer: q_2, value: UserRegisterResponseDto?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.m("userId")
    stringAdapter.c(writer, value.userId)
    writer.e()
  }

  /**
   * Capacity 45 is exact: 21 for the prefix, 23 for the name, 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("UserRegisterResponseDto").append(')')
    }
}
