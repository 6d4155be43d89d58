/*
 * Runs against the app's real dependency graph under a Persian locale. It checks how the language
 * setting is detected, saved and read back, and how unreadable stored values and null updates are
 * handled. One BackendStub serves the whole class. The test first waits for the startup work to
 * write the install time, then reads the setting through a context whose getApplicationContext
 * returns null. Finally it writes bad raw values straight into the data store and reads them
 * through the repository.
 */
package app.prefs

import android.content.Context
import android.content.ContextWrapper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.di.ApplicationComponent
import app.model.Language
import app.model.ThemeMode
import app.util.ContextUtils
import backend.BackendStub
import com.fenrevio.app.FastVpnApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings store's rules, from the app's first start in a Persian locale. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fa-rIR")
class SettingsRepositoryTest {
    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun startBackend() { backend = BackendStub() }

        @JvmStatic @AfterClass fun stopBackend() = backend.close()
    }

    private val context = ApplicationProvider.getApplicationContext<FastVpnApplication>()
    private val repo = ApplicationComponent.of(context).settingsRepositoryProvider.get()

    @Test
    fun theLocalesLanguageIsSavedForTheNextStartAndUnreadableValuesFallBack() = runBlocking {
        // The start's background work saves the language detected from the locale, then the install time.
        assertEquals("FA", context.dataStore.data.first { it[PrefKeys.INSTALL_TIME] != null }[PrefKeys.LANGUAGE])
        // The next start's Application reads it before there is an application context.
        val attaching = object : ContextWrapper(context.baseContext) { override fun getApplicationContext(): Context? = null }
        assertEquals("FA", ContextUtils.readSetting(attaching))
        context.dataStore.edit {
            // "XX" and "SEPIA" match no language or theme, so the repository reads them as EN and
            // DARK. de-1 is stored here for the null-update check at the end.
            it[PrefKeys.LANGUAGE] = "XX"
            it[PrefKeys.themeMode] = "SEPIA"
            it[PrefKeys.SELECTED_SERVER] = "de-1"
        }
        // The repository's flow already carries the raw values written by the edit above.
        val read = repo.settingsStateFlow.first()
        assertEquals(Language.EN, read.language)
        assertEquals(ThemeMode.DARK, read.themeMode)
        // A saved but unknown language is not rewritten by detection.
        assertEquals(Language.EN, SettingsRepository.detectLanguage(context))
        assertEquals("XX", context.dataStore.data.first()[PrefKeys.LANGUAGE])
        // A null selection in an update leaves the stored one in place.
        repo.updateSettings { copy(selectedServerId = null) }
        assertEquals("de-1", repo.settingsStateFlow.first().selectedServerId)
    }
}
