package com.fenrevio.app.data.remote.dto

import D.w_2
import java.lang.reflect.Constructor
import o4.k_2
import o4.n_2
import o4.q_2
import o4.x_2
import p4.e_2
import t4.y_2

class VerifyPlayPurchaseResponseDtoJsonAdapter(
  moshi: x_2,
) : k_2<VerifyPlayPurchaseResponseDto>() {
  public val options: w_2 = w_2.h("success", "plan",
      "vip_expires_at", "error", "already_verified")

  public val booleanAdapter: k_2<Boolean> =
      moshi.b(Boolean::class.java, y_2.b, "success")

  public val stringAdapter: k_2<String?> = moshi.b(String::class.javaObjectType,
      y_2.b, "plan")

  public val nullableBooleanAdapter: k_2<Boolean?> =
      moshi.b(Boolean::class.javaObjectType, y_2.b, "alreadyVerified")

  @Volatile
  public var constructorRef: Constructor<VerifyPlayPurchaseResponseDto>? = null

  public override fun a(reader: n_2): VerifyPlayPurchaseResponseDto {
    // This seed is passed on, but the default replaces it when the key is absent.
    var success: Boolean? = false
    var plan: String? = null
    var vipExpiresAt: String? = null
    var error: String? = null
    var alreadyVerified: Boolean? = null
    // Bits 0 to 4 start set and each key read clears its bit; set bits tell the constructor which
    // defaults to use.
    var mask = -1
    reader.d()
    while (reader.v()) {
      when (reader.K(options)) {
        -1 -> {
          reader.L()
          reader.M()
        }
        0 -> {
          // An explicit null for success throws; for the other fields null is kept and still
          // clears the bit.
          success = booleanAdapter.a(reader) ?: throw e_2.l("success", "success", reader)
          mask = mask and 0x000001.inv()
        }
        1 -> {
          plan = stringAdapter.a(reader)
          mask = mask and 0x000002.inv()
        }
        2 -> {
          vipExpiresAt = stringAdapter.a(reader)
          mask = mask and 0x000004.inv()
        }
        3 -> {
          error = stringAdapter.a(reader)
          mask = mask and 0x000008.inv()
        }
        4 -> {
          alreadyVerified = nullableBooleanAdapter.a(reader)
          mask = mask and 0x000010.inv()
        }
      }
    }
    reader.l()
    // -32 is ~0x1F, meaning all five keys were seen. If only success and plan were read, the mask
    // is -1 & ~1 & ~2 = -4, and defaults fill the rest.
    return if (mask == -32) {
      @Suppress("UNCHECKED_CAST")
      VerifyPlayPurchaseResponseDto(
          success = success as Boolean,
          plan = plan,
          vipExpiresAt = vipExpiresAt,
          error = error,
          alreadyVerified = alreadyVerified
      )
    } else {
      // Some fields were absent: use the synthetic constructor that fills in defaults by mask
      val localConstructor = this.constructorRef ?:
          VerifyPlayPurchaseResponseDto::class.java.getDeclaredConstructor(Boolean::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, e_2.c).also {
          // Cached once found; concurrent first calls may each look it up and store an equal
          // result.
          this.constructorRef = it
        }
      // The trailing null fills the marker parameter of Kotlin's default-arguments constructor.
      localConstructor.newInstance(
          success,
          plan,
          vipExpiresAt,
          error,
          alreadyVerified,
          mask,
          null
      )
    }
  }

  public override fun c(writer: q_2, value: VerifyPlayPurchaseResponseDto?): Unit {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.m("success")
    booleanAdapter.c(writer, value.success)
    writer.m("plan")
    stringAdapter.c(writer, value.plan)
    writer.m("vip_expires_at")
    stringAdapter.c(writer, value.vipExpiresAt)
    writer.m("error")
    stringAdapter.c(writer, value.error)
    writer.m("already_verified")
    nullableBooleanAdapter.c(writer, value.alreadyVerified)
    writer.e()
  }

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("VerifyPlayPurchaseResponseDto").append(')')
    }
}
