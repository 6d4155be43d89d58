/*
 * Signs users in, up and out through Firebase Auth, mirrors their profile into a Supabase backend,
 * and confirms Play purchases, turning failures into short error keys. An account lives in two
 * places: profileState, which profileFlow and the getters read, and cachedProfile, which remembers
 * a VIP account so a later free-plan profile for the same uid keeps its VIP plan and expiry.
 * resolveProfile fetches the backend row, and saveProfile merges it with the VIP cache, writes the
 * VIP keys to DataStore and publishes the result; updatePlan does the same for a verified
 * purchase. Most public methods wrap their work in runCatching with timeouts and pass failures
 * through mapAuthError.
 */
package app.auth

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.api.SupabaseApi
import app.api.deleteAccount
import app.api.verifyPlayPurchase
import app.mapper.toUserAccount
import app.model.PlanTier
import app.model.UserAccount
import app.plan.toPlanTier
import app.plan.toVipExpiry
import app.prefs.PrefKeys
import app.prefs.SettingsRepository
import app.prefs.dataStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.fenrevio.app.data.remote.dto.SupabaseUserProfileInsertDto
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

/**
 * The primary constructor takes an analytics logger directly; the secondary one builds it from the
 * Context's FirebaseAnalytics instance.
 */
class AuthRepository(
    internal val firebaseAuth: FirebaseAuth,
    private val supabaseApi: SupabaseApi,
    private val analyticsRepository: AnalyticsLogger,
    private val preferencesManager: SettingsRepository
) : app.domain.AuthRepository {

    /** The form DI builds as FirebaseAccountRepository. */
    constructor(context: Context, supabaseApi: SupabaseApi, preferencesManager: SettingsRepository, firebaseAuth: FirebaseAuth) :
        this(firebaseAuth, supabaseApi, AnalyticsLogger(FirebaseAnalytics.getInstance(context), null), preferencesManager)

    /**
     * Starts as null. The sign-in paths fill it only while it is still null, while saveProfile,
     * updatePlan, signOut and deleteAccount overwrite it.
     */
    internal val profileState = MutableStateFlow<UserAccount?>(null)
    /**
     * Holds the last VIP-plan account. mergeWithCachedVipProfile copies its plan and expiry onto
     * non-VIP profiles with the same uid. It is set to null on sign-out, on account deletion and
     * on the free-plan reset in saveProfile.
     */
    internal var cachedProfile: UserAccount? = null

    /** The signed-in account as AuthStateObserver loads it: the backend profile merged with the cached VIP plan. */
    fun profileFlow(): Flow<UserAccount?> =
        callbackFlow { AuthStateObserver(this@AuthRepository).observe(this) }.distinctUntilChanged()

    /**
     * The 30-second timeout covers only the Firebase sign-in. If there is no currentUser
     * afterwards, the result is sign_in_failed, which mapAuthError reports as auth_error_generic.
     */
    override suspend fun signInWithEmail(email: String, password: String): Result<Unit> = runCatching {
        withTimeout(30_000L) { SignInWithEmail(firebaseAuth, email, password)() }
        val user = firebaseAuth.currentUser ?: error("sign_in_failed")
        val profile = user.toUserProfile()
        // compareAndSet publishes the bare Firebase profile only when nothing is published yet, so
        // an already loaded profile carrying plan data is not replaced.
        profileState.compareAndSet(null, profile)
        // syncSupabaseProfile logs and swallows its own failures, so a backend outage never fails
        // the sign-in.
        syncSupabaseProfile(user.uid, user.email, user.displayName, user.photoUrl?.toString())
        analyticsRepository.logEvent("auth_sign_in", mapOf("method" to "email"))
    }.mapAuthError()

    override suspend fun signUpWithEmail(email: String, password: String, displayName: String): Result<Unit> = runCatching {
        // Leading and trailing spaces are stripped and letters lowercased; the password is passed
        // on unchanged.
        val normalizedEmail = email.trim().lowercase()
        val normalizedName = displayName.trim()
        val user = withTimeout(30_000L) {
            SignUpWithEmail(firebaseAuth, normalizedEmail, password, normalizedName, buildActionCodeSettings())()
        }
        // Built from the normalized inputs rather than the Firebase user's fields. No backend sync
        // happens here; checkEmailVerified does it once the address is verified.
        val profile = UserAccount(
            uid = user.uid,
            email = normalizedEmail,
            displayName = normalizedName,
            photoUrl = user.photoUrl?.toString()
        )
        profileState.compareAndSet(null, profile)
        analyticsRepository.logEvent("auth_sign_up", mapOf("method" to "email"))
    }.mapAuthError()

    override suspend fun signInWithGoogle(idToken: String): Result<Unit> = runCatching {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        withTimeout(30_000L) { firebaseAuth.signInWithCredential(credential).await() }
        val user = firebaseAuth.currentUser ?: error("google_sign_in_failed")
        val profile = user.toUserProfile()
        profileState.compareAndSet(null, profile)
        syncSupabaseProfile(user.uid, user.email, user.displayName, user.photoUrl?.toString())
        analyticsRepository.logEvent("auth_sign_in", mapOf("method" to "google"))
    }.mapAuthError()

    override suspend fun sendPasswordReset(email: String): Result<Unit> = runCatching {
        withTimeout(30_000L) { firebaseAuth.sendPasswordResetEmail(email).await() }
        analyticsRepository.logEvent("auth_password_reset_requested")
    }.mapAuthError()

    // Returns the normalized email only while it still awaits verification.
    override suspend fun getPendingVerificationEmail(): String? = runCatching {
        // This return leaves the whole function with null, skipping the reload. Any failure,
        // timeout included, also yields null through getOrNull, the same value as a verified
        // address.
        val user = firebaseAuth.currentUser ?: return null
        withTimeout(30_000L) { user.reload().await() }
        if (!user.isEmailVerified) user.email?.trim()?.lowercase() else null
    }.getOrNull()

    suspend fun resendVerificationEmail(): Result<Unit> = runCatching {
        val user = firebaseAuth.currentUser ?: error("auth_error_not_signed_in")
        withTimeout(30_000L) {
            user.sendEmailVerification(buildActionCodeSettings()).await()
        }
        analyticsRepository.logEvent("auth_verification_resent")
    }.mapAuthError()

    suspend fun checkEmailVerified(): Result<Boolean> = runCatching {
        val user = firebaseAuth.currentUser ?: error("auth_error_not_signed_in")
        // isEmailVerified on a FirebaseUser reflects its last fetched state, so it must be
        // reloaded before the flag is read.
        withTimeout(30_000L) { user.reload().await() }
        if (user.isEmailVerified) {
            syncSupabaseProfile(user.uid, user.email, user.displayName, user.photoUrl?.toString())
            val profile = resolveProfile(user)
            // Passing false means a free-plan result never resets the settings here.
            saveProfile(profile, shouldClearPreferencesOnFreeProfile = false)
            analyticsRepository.logEvent("auth_email_verified")
        }
        // An unverified address is a successful false, not an error.
        user.isEmailVerified
    }.mapAuthError()

    suspend fun reloadUser(): Result<UserAccount?> = runCatching {
        // Returns success(null) straight from the function when nobody is signed in. Failures here
        // are not passed through mapAuthError, so raw exceptions reach the caller.
        val user = firebaseAuth.currentUser ?: return Result.success(null)
        // Seeds cachedProfile from the stored VIP entry so the merge in saveProfile keeps the paid
        // plan even if the backend row says free.
        cacheRemoteProfile(user.uid)
        val profile = resolveProfile(user)
        saveProfile(profile, shouldClearPreferencesOnFreeProfile = false)
        profile
    }

    override suspend fun signOut(): Result<Unit> = runCatching {
        // Firebase sign-out comes first, then the VIP cache, the settings and the published
        // profile are cleared. This method does not use mapAuthError.
        firebaseAuth.signOut()
        cachedProfile = null
        preferencesManager.resetSettings()
        profileState.value = null
        analyticsRepository.logEvent("auth_sign_out")
    }

    override suspend fun deleteAccount(): Result<Unit> = runCatching {
        val user = firebaseAuth.currentUser ?: error("auth_error_not_signed_in")
        // Forces a fresh ID token so the backend receives one that has not expired.
        val idToken = withTimeout(30_000L) { user.getIdToken(true).await().token }
            ?: error("auth_error_not_signed_in")
        val response = withTimeout(15_000L) { supabaseApi.deleteAccount(idToken) }
        // On an HTTP failure, the first "error" string in the body becomes the message, e.g.
        // {"error":"quota"} gives "quota"; otherwise auth_error_delete_failed is used.
        // mapAuthError passes such unknown keys through, cut to 120 characters.
        if (!response.raw().isSuccessful) {
            val body = response.errorBody()?.string().orEmpty()
            val error = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.getOrNull(1)
                ?: "auth_error_delete_failed"
            error(error)
        }
        val result = response.body() ?: error("auth_error_delete_failed")
        if (!result.success) error(result.error ?: "auth_error_delete_failed")
        // The Firebase user is deleted only after the backend reports success, and local state is
        // cleared only after that. A FirebaseAuthRecentLoginRequiredException from delete maps to
        // auth_error_reauth_required.
        withTimeout(30_000L) { user.delete().await() }
        cachedProfile = null
        preferencesManager.resetSettings()
        profileState.value = null
        analyticsRepository.logEvent("auth_account_deleted")
    }.mapAuthError()

    override suspend fun verifyPlayPurchase(
        purchaseToken: String,
        productId: String,
        type: String,
    ): Result<Unit> = runCatching {
        val user = firebaseAuth.currentUser ?: error("auth_error_not_signed_in")

        // The token fetch sits inside the timeout, so the 15 seconds cover both the token and the
        // request.
        var response = withTimeout(15_000L) {
            val idToken = user.getIdToken(true).await().token ?: error("invalid_firebase_token")
            supabaseApi.verifyPlayPurchase(idToken, purchaseToken, productId, type)
        }
        // On a 401, the call is retried once with another forced-fresh token, and the second
        // response is used whatever its status.
        if (response.raw().code == 401) {
            response = withTimeout(15_000L) {
                val idToken = user.getIdToken(true).await().token ?: error("invalid_firebase_token")
                supabaseApi.verifyPlayPurchase(idToken, purchaseToken, productId, type)
            }
        }

        if (!response.raw().isSuccessful) {
            val body = response.errorBody()?.string().orEmpty()
            val error = Regex("\"error\"\\s*:\\s*\"([^\"]+)\"")
                .find(body)
                ?.groupValues
                ?.getOrNull(1)
                ?: "vip_billing_failed"
            error(error)
        }

        val payload = response.body() ?: error("vip_billing_failed")
        if (!payload.success) error(payload.error ?: "vip_billing_failed")

        // Writes the VIP cache and publishes the paid plan before resolveProfile runs, so its
        // merge already sees the new plan in cachedProfile.
        updatePlan(user, payload.plan, payload.vipExpiresAt)

        val profile = resolveProfile(user)
        // The resolved profile is kept when it is already VIP or the payload has no plan.
        // Otherwise the payload plan and expiry are applied, unless that plan parses to FREE.
        val verifiedProfile = if (profile.isVip || payload.plan == null) {
            profile
        } else {
            val plan = payload.plan.toPlanTier()
            if (plan == PlanTier.FREE) profile else profile.copy(
                plan = plan,
                vipExpiresAt = payload.vipExpiresAt.toVipExpiry()
            )
        }
        // When profile.isVip is true, verifiedProfile is that same VIP profile, so saveProfile
        // takes its VIP branch and rewrites the cache.
        saveProfile(verifiedProfile, profile.isVip)

        analyticsRepository.logEvent(
            "vip_purchase_verified",
            mapOf(
                "product_id" to productId,
                "plan" to (payload.plan ?: "vip")
            )
        )
    }.mapAuthError()

    /**
     * Asks for rows whose id equals userId in PostgREST filter form and maps only the first row.
     * Any failure, timeout included, is logged and yields null.
     */
    suspend fun fetchProfile(userId: String): UserAccount? = runCatching {
        withTimeout(15_000L) {
            supabaseApi.fetchProfile("eq.$userId").firstOrNull()?.toUserAccount()
        }
    }.onFailure {
        Log.w("AuthRepository", "Failed to load profile from Supabase for $userId", it)
    }.getOrNull()

    /**
     * The stored pair is read as (plan, expiry). With no stored entry, or a FREE plan,
     * cachedProfile is left exactly as it was.
     */
    internal suspend fun cacheRemoteProfile(userId: String) {
        val storedVip = preferencesManager.getStoredVip(userId) ?: return
        val plan = storedVip.first.toPlanTier()
        if (plan == PlanTier.FREE) return

        val email = firebaseAuth.currentUser?.email
        val displayName = firebaseAuth.currentUser?.displayName
        val photoUri = firebaseAuth.currentUser?.photoUrl?.toString()

        cachedProfile = UserAccount(
            uid = userId,
            email = email,
            displayName = displayName,
            photoUrl = photoUri,
            plan = plan,
            vipExpiresAt = storedVip.second
        )
    }

    private suspend fun syncSupabaseProfile(
        uid: String,
        email: String?,
        fullName: String?,
        avatarUrl: String?
    ) {
        runCatching {
            withTimeout(15_000L) {
                supabaseApi.upsertProfile(
                    profiles = listOf(
                        SupabaseUserProfileInsertDto(
                            firebaseUid = uid,
                            email = email,
                            displayName = fullName,
                            photoUrl = avatarUrl
                        )
                    )
                )
            }
        }.onFailure {
            Log.w("AuthRepository", "Supabase profile sync failed for $uid", it)
        }
    }

    /**
     * A payload plan that parses to FREE returns early, leaving the cache, DataStore and
     * profileState untouched. The base is the published profile if there is one, otherwise the
     * bare Firebase profile.
     */
    private suspend fun updatePlan(user: FirebaseUser, plan: String?, vipExpiresAt: String?) {
        val parsedPlan = plan.toPlanTier()
        if (parsedPlan == PlanTier.FREE) return
        val base = profileState.value ?: user.toUserProfile()
        val updated = base.copy(
            plan = parsedPlan,
            vipExpiresAt = vipExpiresAt.toVipExpiry()
        )
        // The plan is stored as its enum name in lowercase.
        val cached = updated.plan.name.lowercase()
        preferencesManager.context.dataStore.edit {
            it[PrefKeys.vipCacheUid] = updated.uid
            it[PrefKeys.vipCachePlan] = cached
            // The assignment makes the let block return Unit, so remove runs only for a null
            // expiry, and a stale expiry never outlives a new plan.
            updated.vipExpiresAt?.let { ts ->
                it[PrefKeys.vipCacheExpires] = ts
            } ?: it.remove(PrefKeys.vipCacheExpires)
        }
        cachedProfile = updated
        profileState.value = updated
    }

    /**
     * Uses the backend row if one loads, else the bare Firebase profile. Passing remote != null
     * lets only a real backend row with a free plan trigger the settings reset. The return value
     * is normally the merged profile that saveProfile just published.
     */
    internal suspend fun resolveProfile(user: FirebaseUser): UserAccount {
        val remote = fetchProfile(user.uid)
        val profile = remote ?: user.toUserProfile()
        saveProfile(profile, remote != null)
        return profileState.value ?: profile
    }

    private suspend fun saveProfile(
        profile: UserAccount,
        shouldClearPreferencesOnFreeProfile: Boolean
    ) {
        // Merging first lets a free profile for a cached VIP uid stay VIP, and writes only to
        // DataStore when the merged result is VIP.
        val resolvedProfile = mergeWithCachedVipProfile(profile)
        if (resolvedProfile.isVip) {
            cachedProfile = resolvedProfile
            val cached = resolvedProfile.plan.name.lowercase()
            preferencesManager.context.dataStore.edit {
                it[PrefKeys.vipCacheUid] = resolvedProfile.uid
                it[PrefKeys.vipCachePlan] = cached
                resolvedProfile.vipExpiresAt?.let { ts ->
                    it[PrefKeys.vipCacheExpires] = ts
                } ?: it.remove(PrefKeys.vipCacheExpires)
            }
        } else if (shouldClearPreferencesOnFreeProfile && profile.plan == PlanTier.FREE) {
            cachedProfile = null
            preferencesManager.resetSettings()
        }
        profileState.value = resolvedProfile
    }

    /**
     * A VIP profile replaces the cache. A non-VIP profile takes the cached plan and expiry only
     * when the uid matches and the cached entry still reports isVip. For example, with VIP user A
     * cached, a free profile for A comes back VIP, while one for B is returned unchanged.
     */
    private fun mergeWithCachedVipProfile(profile: UserAccount): UserAccount {
        if (profile.isVip) {
            cachedProfile = profile
            return profile
        }
        val baseline = cachedProfile
            ?.takeIf { it.uid == profile.uid && it.isVip }
            ?: return profile

        return profile.copy(
            plan = baseline.plan,
            vipExpiresAt = baseline.vipExpiresAt
        )
    }

    fun isPremium(): Boolean = getCachedProfile()?.isVip == true

    /**
     * Prefers the published profile and falls back to the current Firebase user, merging either
     * with the VIP cache. Because the merge stores VIP profiles into cachedProfile, this getter
     * can change that field.
     */
    fun getCachedProfile(): UserAccount? =
        profileState.value?.let(::mergeWithCachedVipProfile)
            ?: firebaseAuth.currentUser?.toUserProfile()?.let(::mergeWithCachedVipProfile)

    /**
     * Links are opened in the app, and the app package is offered for install if missing, with no
     * minimum version.
     */
    internal fun buildActionCodeSettings(): ActionCodeSettings =
        ActionCodeSettings.newBuilder()
            .setUrl("https://auth-app.example/__/auth/action")
            .setHandleCodeInApp(true)
            .setAndroidPackageName("com.fenrevio.app", true, null)
            .build()

    private companion object {

        // Only identity fields are passed; plan and expiry are left to UserAccount's own defaults.
        internal fun FirebaseUser.toUserProfile(): UserAccount = UserAccount(
            uid = uid,
            email = email,
            displayName = displayName,
            photoUrl = photoUrl?.toString()
        )

        // Successes pass through untouched. Each failure is rethrown as an IllegalStateException
        // whose message is a short key, with the original as cause. In the Firebase SDK the
        // weak-password exception is a subclass of the invalid-credentials one, so its check must
        // come first.
        internal fun <T> Result<T>.mapAuthError(): Result<T> = recoverCatching { throwable ->
            val message = when {
                throwable is TimeoutCancellationException -> "auth_error_network"
                throwable is FirebaseAuthInvalidUserException -> "auth_error_user_not_found"
                throwable is FirebaseAuthWeakPasswordException -> "auth_error_weak_password"
                throwable is FirebaseAuthInvalidCredentialsException -> "auth_error_invalid_credentials"
                throwable is FirebaseAuthUserCollisionException -> "auth_error_email_in_use"
                throwable is FirebaseAuthRecentLoginRequiredException -> "auth_error_reauth_required"
                throwable.message == "sign_up_failed" -> "auth_error_generic"
                throwable.message == "sign_in_failed" -> "auth_error_generic"
                throwable.message == "google_sign_in_failed" -> "auth_error_generic"
                throwable.message == "auth_error_not_signed_in" -> throwable.message!!
                throwable.message == "auth_error_email_not_verified" -> "auth_error_email_not_verified"
                throwable.message == "auth_error_session_expired" -> "auth_error_session_expired"
                throwable.message == "auth_error_delete_failed" -> "auth_error_delete_failed"
                throwable.message == "auth_error_reauth_required" -> "auth_error_reauth_required"
                throwable.message == "invalid_firebase_token" -> "invalid_firebase_token"
                else -> throwable.message?.take(120) ?: "auth_error_generic"
            }
            throw IllegalStateException(message, throwable)
        }
    }
}
