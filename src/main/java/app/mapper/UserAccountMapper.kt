/*
 * Maps a remote profile record to UserAccount, using firebaseUid as uid and the plan helpers for
 * plan and VIP expiry.
 */
package app.mapper

import app.model.UserAccount
import app.plan.toPlanTier
import app.plan.toVipExpiry
import com.fenrevio.app.data.remote.dto.SupabaseUserProfileDto

fun SupabaseUserProfileDto.toUserAccount(): UserAccount = UserAccount(
    uid = firebaseUid,
    email = email,
    displayName = displayName,
    photoUrl = photoUrl,
    plan = plan.toPlanTier(),
    vipExpiresAt = vipExpiresAt.toVipExpiry()
)
