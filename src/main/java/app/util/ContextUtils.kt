package app.util

import android.content.Context
import android.content.res.Configuration
import androidx.datastore.preferences.core.PreferencesSerializer
import app.prefs.PrefKeys
import app.prefs.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okio.buffer
import okio.source
import java.io.File
import java.util.Locale

/** Applies the app language the user saved to a context, before anything reads its resources. */
object ContextUtils {

    /**
     * The saved language name (e.g. "FA"), or null when none is saved. Before the Application is attached there is no
     * application context to open the process's one store with, so the store's file under the given context is read.
     */
    fun readSetting(context: Context): String? = runCatching {
        runBlocking {
            if (context.applicationContext != null) context.dataStore.data.first()
            else File(context.filesDir, "datastore/fast_vpn_prefs.preferences_pb").source().buffer().use { PreferencesSerializer.readFrom(it) }
        }[PrefKeys.LANGUAGE]
    }.getOrNull()

    fun wrapContext(base: Context, setting: String?): Context {
        if (setting == null) return base
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(setting.lowercase(Locale.US)))
        return base.createConfigurationContext(configuration)
    }
}
