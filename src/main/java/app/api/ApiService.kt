/*
 * Retrofit suspend endpoints of the app's API: reads come wrapped in ApiResponse with a success
 * flag, while the POST reports return EmptyDto.
 */
package app.api

import com.fenrevio.app.data.remote.dto.AdCompletedRequestDto
import com.fenrevio.app.data.remote.dto.ApiResponse
import com.fenrevio.app.data.remote.dto.AppConfigDto
import com.fenrevio.app.data.remote.dto.DeviceRegisterRequestDto
import com.fenrevio.app.data.remote.dto.EmptyDto
import com.fenrevio.app.data.remote.dto.ErrorReportDto
import com.fenrevio.app.data.remote.dto.RewardClaimRequestDto
import com.fenrevio.app.data.remote.dto.SecureConfigsResponseDto
import com.fenrevio.app.data.remote.dto.ServersDataDto
import com.fenrevio.app.data.remote.dto.UserRegisterResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The app's own REST API at the api base URL. */
interface ApiService {
    /**
     * Callers must check ApiResponse.success themselves; an HTTP error status throws instead of
     * returning.
     */
    @GET("v1/config")
    suspend fun getConfig(): ApiResponse<AppConfigDto>

    @GET("v1/servers")
    suspend fun getServers(): ApiResponse<ServersDataDto>

    /** Encrypted for the device id that HeaderInterceptor sends. */
    @GET("v1/configs/secure")
    suspend fun getSecureConfigs(): SecureConfigsResponseDto

    /**
     * Its data carries the user id that DeviceRegistrar stores.
     */
    @POST("v1/devices/register")
    suspend fun registerDevice(@Body body: DeviceRegisterRequestDto): ApiResponse<UserRegisterResponseDto>

    /**
     * As with the other EmptyDto calls, a failing request throws, so callers see failure only as
     * an exception.
     */
    @POST("v1/reports/error")
    suspend fun reportError(@Body body: ErrorReportDto): EmptyDto

    @POST("v1/ads/completed")
    suspend fun reportAdCompleted(@Body body: AdCompletedRequestDto): EmptyDto

    @POST("v1/rewards/claim")
    suspend fun claimReward(@Body body: RewardClaimRequestDto): EmptyDto
}
