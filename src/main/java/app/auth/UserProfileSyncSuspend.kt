package app.auth

import app.mapper.toUserAccount
import app.ui2.fetchWithFilter
import com.fenrevio.app.data.remote.dto.SupabaseUserProfileInsertDto
import com.fenrevio.app.data.remote.dto.SupabaseUserProfileUpdateDto

/**
 * Makes sure the user has a profile row: updates the basic fields of an existing
 * row, or inserts a new row on the "free" plan, then saves the resulting account
 * locally. Returns null when the insert gives back no row.
 */
suspend fun UserProfileSyncSuspend(
    repo: AuthRepository,
    userId: String,
    email: String,
    displayName: String?,
    photoUrl: String?
): Unit? {
    val idFilter = "eq.$userId"
    // Only the first matching row is used; the filter is an equality match on the user id.
    val existing = fetchWithFilter(repo.supabaseApi, idFilter).firstOrNull()
    if (existing != null) {
        val updated = repo.supabaseApi.updateProfiles(
            filter = idFilter,
            body = SupabaseUserProfileUpdateDto(
                email = email,
                displayName = displayName,
                photoUrl = photoUrl
            )
        )
        // Falls back to the row read earlier when the update returns no rows.
        val merged = updated.firstOrNull()?.toUserAccount()
            ?: existing.toUserAccount()
        repo.saveProfile(merged, isGoogleSignIn = true)
        return Unit
    }
    val inserted = repo.supabaseApi.insertProfiles(
        listOf(
            SupabaseUserProfileInsertDto(
                id = userId,
                email = email,
                displayName = displayName,
                photoUrl = photoUrl,
                plan = "free"
            )
        )
    )
    // An empty insert result skips the local save and signals failure with null.
    val row = inserted.firstOrNull()?.toUserAccount() ?: return null
    repo.saveProfile(row, isGoogleSignIn = true)
    return Unit
}
