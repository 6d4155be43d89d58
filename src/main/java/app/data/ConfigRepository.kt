/*
 * Declares a single synchronous read of the cached app configuration.
 */
package app.data

import app.model.AppConfig

/** The app config, as last fetched (defaults until then). */
interface ConfigRepository {
    fun getCachedConfig(): AppConfig
}
