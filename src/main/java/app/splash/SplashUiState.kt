/*
 * Holds one snapshot of the splash screen's outcome: loading, an error or info key, maintenance,
 * blocked or outdated version, or navigation home.
 */
package app.splash

data class SplashUiState(
    val isLoading: Boolean = true,
    val errorKey: String? = null,
    val infoKey: String? = null,
    val navigateHome: Boolean = false,
    val maintenanceMode: Boolean = false,
    val maintenanceMessage: String? = null,
    val updateRequired: Boolean = false,
    val versionBlocked: Boolean = false,
    val blockedMessage: String? = null,
    val playStoreUrl: String? = null
)
