/*
 * Retrofit declarations for the backend: PostgREST table reads take filter strings as query
 * values, inserts ask for a minimal reply and return nothing, and the two functions return
 * Response so callers read status and error bodies themselves. The extension functions at the end
 * build the request DTOs from plain strings.
 */
package app.api

import com.fenrevio.app.data.remote.dto.DeleteAccountRequestDto
import com.fenrevio.app.data.remote.dto.DeleteAccountResponseDto
import com.fenrevio.app.data.remote.dto.SupabaseConnectionDiagnosticInsertDto
import com.fenrevio.app.data.remote.dto.SupabaseRemoteConfigRowDto
import com.fenrevio.app.data.remote.dto.SupabaseSubscriptionCategoryDto
import com.fenrevio.app.data.remote.dto.SupabaseSubscriptionPlanDto
import com.fenrevio.app.data.remote.dto.SupabaseUserProfileDto
import com.fenrevio.app.data.remote.dto.SupabaseUserProfileInsertDto
import com.fenrevio.app.data.remote.dto.VerifyPlayPurchaseRequestDto
import com.fenrevio.app.data.remote.dto.VerifyPlayPurchaseResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend at the backend base URL: PostgREST tables under rest/v1, functions under functions/v1. */
interface SupabaseApi {
    /** [filter] is a PostgREST filter, e.g. "eq.<firebase uid>". */
    @GET("rest/v1/profiles")
    suspend fun fetchProfile(@Query("firebase_uid") filter: String): List<SupabaseUserProfileDto>

    /** Only the listed columns are written, so an existing row keeps its plan; a new row gets the table's default. */
    @Headers("Prefer: resolution=merge-duplicates,return=minimal")
    @POST("rest/v1/profiles?on_conflict=firebase_uid&columns=firebase_uid,email,display_name,photo_url")
    suspend fun upsertProfile(@Body profiles: List<SupabaseUserProfileInsertDto>)

    /**
     * Each query value is a PostgREST expression passed as is, such as eq.true for is_active; the
     * select string picks the returned columns.
     */
    @GET("rest/v1/subscription_categories")
    suspend fun fetchCategories(
        @Query("is_active") isActive: String,
        @Query("order") order: String,
        @Query("select") select: String
    ): List<SupabaseSubscriptionCategoryDto>

    @GET("rest/v1/subscription_plans")
    suspend fun fetchPlans(
        @Query("is_active") isActive: String,
        @Query("order") order: String,
        @Query("select") select: String
    ): List<SupabaseSubscriptionPlanDto>

    /**
     * Returns the rows of remote_config with the columns named in select.
     */
    @GET("rest/v1/remote_config")
    suspend fun fetchRemoteConfig(@Query("select") select: String): List<SupabaseRemoteConfigRowDto>

    /**
     * return=minimal asks the server to send no row back, which is why the call returns nothing; a
     * failed insert throws.
     */
    @Headers("Prefer: return=minimal")
    @POST("rest/v1/connection_diagnostics")
    suspend fun insertConnectionDiagnostic(@Body row: SupabaseConnectionDiagnosticInsertDto)

    /**
     * Wrapped in Response, so a non-2xx status does not throw and must be read from the response.
     */
    @POST("functions/v1/verify-play-purchase")
    suspend fun verifyPlayPurchase(@Body request: VerifyPlayPurchaseRequestDto): Response<VerifyPlayPurchaseResponseDto>

    @POST("functions/v1/delete-account")
    suspend fun deleteAccount(@Body request: DeleteAccountRequestDto): Response<DeleteAccountResponseDto>
}

/**
 * Overload taking the four fields separately; it builds the request DTO in that order and calls
 * the member function.
 */
suspend fun SupabaseApi.verifyPlayPurchase(
    idToken: String,
    purchaseToken: String,
    productId: String,
    productType: String
): Response<VerifyPlayPurchaseResponseDto> =
    verifyPlayPurchase(VerifyPlayPurchaseRequestDto(idToken, purchaseToken, productId, productType))

suspend fun SupabaseApi.deleteAccount(idToken: String): Response<DeleteAccountResponseDto> =
    deleteAccount(DeleteAccountRequestDto(idToken))
