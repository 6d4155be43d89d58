package app.util

import android.content.Context
import android.content.res.Configuration
import app.prefs.PrefKeys
import app.prefs.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.Locale

/** Applies the app language the user saved to a context, before anything reads its resources. */
object ContextUtils {

    /**
     * The saved language name (e.g. "FA"), or null when none is saved or the store cannot be read
     * yet: before the Application is attached there is no application context, and the one
     * DataStore of the process must not be created without it.
     */
    fun readSetting(context: Context): String? {
        if (context.applicationContext == null) return null
        return runCatching { runBlocking { context.dataStore.data.first()[PrefKeys.LANGUAGE] } }.getOrNull()
    }

    fun wrapContext(base: Context, setting: String?): Context {
        if (setting == null) return base
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(setting.lowercase(Locale.US)))
        return base.createConfigurationContext(configuration)
    }
}
