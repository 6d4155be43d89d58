/*
 * Carries a success flag, plus an optional message and fallback flag.
 */
package app.model

data class ConnectionResult(
    val success: Boolean,
    val message: String? = null,
    val modeFallback: Boolean = false
)
