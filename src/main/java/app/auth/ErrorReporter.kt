/*
 * Forwards an error code and message to the API's error report endpoint.
 */
package app.auth

import app.api.ApiService
import com.fenrevio.app.data.remote.dto.ErrorReportDto

class ErrorReporter(private val apiService: ApiService) {
    /** Throws when the report does not reach the API. */
    suspend fun reportError(code: String, message: String) {
        apiService.reportError(ErrorReportDto(code, message))
    }
}
