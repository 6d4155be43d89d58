/*
 * Keeps app settings, launch and connection counters, ad pacing times, the reward wallet and the
 * chosen language in the one Preferences DataStore reached through Context.dataStore. Single
 * values are read from a snapshot taken with data.first(), and every write runs inside an edit
 * transaction. AppSettingsLoader and SettingsExporter are passed to edit as edit lambdas to handle
 * the structured settings and the wallet. For plain reads they run against a mutable copy of a
 * snapshot, and their callback only captures the decoded value. The companion's detectLanguage
 * needs only a Context, not a repository instance.
 */
package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.ipdetect.RegionLists
import app.model.Language
import app.model.UserRewardState
import app.model.UserSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import java.util.Locale
import java.util.TimeZone

class SettingsRepository(val context: Context) {

    /**
     * Lenient parser that skips JSON keys the target class does not declare instead of failing.
     */
    @JvmField
    val json = Json { ignoreUnknownKeys = true }

    /**
     * The settings as AppSettingsLoader reads them, with its defaults for missing keys.
     */
    val settingsFlow: Flow<UserSettings?> = context.dataStore.data.map { prefs ->
        readSettings(prefs)
    }

    /**
     * Same mapping as settingsFlow but typed non-null, and each DataStore emission re-runs
     * readSettings on the new snapshot.
     */
    val settingsStateFlow: Flow<UserSettings> = context.dataStore.data
        .map { prefs ->
            readSettings(prefs)
        }

    // Reads, transforms and writes the settings within a single edit transaction.
    suspend fun updateSettings(transform: UserSettings.() -> UserSettings) {
        // Reading inside edit keeps concurrent updates from overwriting each other.
        @Suppress("UNCHECKED_CAST")
        context.dataStore.edit(AppSettingsLoader(transform, this, null) as suspend (MutablePreferences) -> Unit)
    }

    // Runs the edit lambda on a copy with an update that only captures what it read.
    private fun readSettings(prefs: Preferences): UserSettings {
        // Starts from defaults, so a loader that never reports back still yields UserSettings().
        var settings = UserSettings()
        // The callback returns what it read unchanged and stores it, so only the copy is written
        // to and the DataStore is left as it was.
        AppSettingsLoader({ read: UserSettings -> read.also { settings = it } }, this, null)
            .invoke(prefs.toMutablePreferences(), null)
        return settings
    }

    /**
     * Returns 0 when no port has ever been saved.
     */
    suspend fun getLastSelectedPort(): Int = context.dataStore.data.first()[PrefKeys.LAST_SELECTED_PORT] ?: 0

    suspend fun getLastServer(): String? = context.dataStore.data.first()[PrefKeys.LAST_SERVER]

    suspend fun updateTimestamp() {
        // Wall-clock millis, which addElapsedSinceTimestamp later subtracts from the current time.
        context.dataStore.edit { it[PrefKeys.LAST_TIMESTAMP] = System.currentTimeMillis() }
    }

    suspend fun getLastTimestamp(): Long? = context.dataStore.data.first()[PrefKeys.LAST_TIMESTAMP]

    // Adds the time passed since the stored timestamp, if there is one.
    suspend fun addElapsedSinceTimestamp() {
        // The read here and the edit below are two separate transactions, so a write made between
        // them is not seen by this read.
        val last = getLastTimestamp()
        if (last != null) {
            // Example: a stored timestamp of 1000, a current time of 4000 and a previous total of
            // 500 give 3500. Without a stored timestamp nothing changes, and the timestamp itself
            // is never moved here.
            context.dataStore.edit {
                it[PrefKeys.TOTAL_CONNECTED_TIME] =
                    (it[PrefKeys.TOTAL_CONNECTED_TIME] ?: 0L) + (System.currentTimeMillis() - last)
            }
        }
    }

    suspend fun getTotalConnectedTime(): Long = context.dataStore.data.first()[PrefKeys.TOTAL_CONNECTED_TIME] ?: 0L

    suspend fun getInstallTime(): Long = context.dataStore.data.first()[PrefKeys.INSTALL_TIME] ?: 0L

    // Ad pacing read by AdGate: navigation count, last interstitial and last app-open times.
    suspend fun getAdPacing(): Triple<Int, Long, Long> {
        // One snapshot, so all three values come from the same state.
        val prefs = context.dataStore.data.first()
        return Triple(prefs[PrefKeys.NAV_COUNT] ?: 0, prefs[PrefKeys.LAST_INTERSTITIAL] ?: 0L, prefs[PrefKeys.LAST_APP_OPEN] ?: 0L)
    }

    suspend fun setLastInterstitial(shownAt: Long) {
        // Writes through LastInterstitialWriter rather than an inline lambda, and shownAt comes
        // from the caller, not from the clock.
        @Suppress("UNCHECKED_CAST")
        context.dataStore.edit(LastInterstitialWriter(shownAt, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun getLastAppOpen(): Long = context.dataStore.data.first()[PrefKeys.LAST_APP_OPEN] ?: 0L

    suspend fun resetNavCount() {
        @Suppress("UNCHECKED_CAST")
        context.dataStore.edit(ResetNavCount(2, null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * The reward wallet as SettingsExporter reads it, with its defaults for missing keys.
     */
    val rewardState: Flow<UserRewardState> = context.dataStore.data.map { prefs ->
        var state = UserRewardState()
        // Same capture approach as readSettings: the wallet is decoded from a mutable copy and
        // only captured, so mapping the flow never writes.
        SettingsExporter({ read: UserRewardState -> read.also { state = it } }, this, null)
            .invoke(prefs.toMutablePreferences(), null)
        state
    }

    // Reads, transforms and writes the reward wallet within a single edit transaction.
    suspend fun updateRewardState(update: (UserRewardState) -> UserRewardState) {
        // Unlike the flow above, this runs against the live transaction, so the update's result is
        // persisted.
        @Suppress("UNCHECKED_CAST")
        context.dataStore.edit(SettingsExporter(update, this, null) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun getSessionStats(): Triple<Long, Long, Int> {
        // Each counter defaults to zero when it has never been written.
        val prefs = context.dataStore.data.first()
        return Triple(
            prefs[PrefKeys.SESSION_UPLOAD] ?: 0L,
            prefs[PrefKeys.SESSION_DOWNLOAD] ?: 0L,
            prefs[PrefKeys.SESSION_COUNT] ?: 0
        )
    }

    suspend fun incrementLaunchCount(): Long {
        var result = 0L
        // The new count is captured inside the transaction, so the returned value matches what was
        // stored even with concurrent callers, and the first call returns 1.
        context.dataStore.edit {
            val count = (it[PrefKeys.LAUNCH_COUNT] ?: 0L) + 1
            it[PrefKeys.LAUNCH_COUNT] = count
            result = count
        }
        return result
    }

    // Returns the stored request only when it belongs to the given id.
    suspend fun getPendingRequest(id: String): Pair<String, String?>? {
        val prefs = context.dataStore.data.first()
        // A mismatched or absent id gives null, as does a missing status, while the message alone
        // may be null.
        if (prefs[PrefKeys.PENDING_REQUEST_ID] != id) return null
        val status = prefs[PrefKeys.PENDING_REQUEST_STATUS] ?: return null
        return status to prefs[PrefKeys.PENDING_REQUEST_MESSAGE]
    }

    suspend fun getConnectionStats(): Pair<Int, Long> {
        val prefs = context.dataStore.data.first()
        return (prefs[PrefKeys.TOTAL_CONNECTIONS] ?: 0) to (prefs[PrefKeys.TOTAL_DURATION] ?: 0L)
    }

    suspend fun recordConnection(): Pair<Int, Long> {
        var result: Pair<Int, Long> = 0 to 0L
        // Only the connection count moves, and the duration is returned as read, so 4 and 9000
        // become 5 and 9000.
        context.dataStore.edit {
            val count = (it[PrefKeys.TOTAL_CONNECTIONS] ?: 0) + 1
            it[PrefKeys.TOTAL_CONNECTIONS] = count
            result = count to (it[PrefKeys.TOTAL_DURATION] ?: 0L)
        }
        return result
    }

    /**
     * False until something stores the flag.
     */
    suspend fun isAutoConnect(): Boolean = context.dataStore.data.first()[PrefKeys.AUTO_CONNECT] ?: false

    suspend fun setSelectedServer(server: String) {
        // Overwrites any earlier choice, and getSelectedServer returns null before the first call.
        context.dataStore.edit { it[PrefKeys.SELECTED_SERVER] = server }
    }

    suspend fun getSelectedServer(): String? = context.dataStore.data.first()[PrefKeys.SELECTED_SERVER]

    companion object {
        // Uses the saved language if any; otherwise guesses from locale language,
        // then country, then time zone, and saves the result.
        suspend fun detectLanguage(context: Context): Language {
            val saved = context.dataStore.data.first()[PrefKeys.LANGUAGE]
            // A saved name that matches no enum constant gives EN without overwriting the stored
            // value.
            if (saved != null) return runCatching { Language.valueOf(saved) }.getOrDefault(Language.EN)

            // Only the first configured locale is consulted.
            val locale = context.resources.configuration.locales[0]
            // Each stage yields null to fall through to the next, so language fr with country IR
            // gives FA from the country check.
            val language = when (locale.language.lowercase()) {
                "fa", "per" -> Language.FA
                "ar" -> Language.AR
                "ps" -> Language.PS
                "en" -> Language.EN
                else -> null
            } ?: when (locale.country.uppercase(Locale.US)) {
                "IR" -> Language.FA
                "AF" -> Language.PS
                in RegionLists.COUNTRIES -> Language.AR
                else -> null
            } ?: when (TimeZone.getDefault().id) {
                "Asia/Tehran" -> Language.FA
                "Asia/Kabul" -> Language.PS
                in RegionLists.TIME_ZONES -> Language.AR
                else -> null
            } ?: Language.EN

            // Saving the guess makes later calls return from the saved branch without detecting
            // again.
            context.dataStore.edit { it[PrefKeys.LANGUAGE] = language.name }
            return language
        }
    }
}
