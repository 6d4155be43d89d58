package app.prefs

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.model.AlreTiaMode
import app.model.Language
import app.model.ThemeMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val repo = SettingsRepository(context)

    @Test
    fun editIsReadBackThroughTheOneStore() = runBlocking {
        repo.updateSettings { copy(killSwitch = true, alreTiaMode = AlreTiaMode.INCLUDE, alreTiaApps = setOf("a.b", "c.d")) }
        val read = repo.settingsStateFlow.first()
        assertTrue(read.killSwitch)
        assertEquals(AlreTiaMode.INCLUDE, read.alreTiaMode)
        assertEquals(setOf("a.b", "c.d"), read.alreTiaApps)
        // The per-key writers and the typed keys address the same entries.
        context.dataStore.edit(BooleanPrefWriter(false, null) as suspend (androidx.datastore.preferences.core.MutablePreferences) -> Unit)
        assertFalse(context.dataStore.data.first()[PrefKeys.vpnSessionActive] as Boolean)
        context.dataStore.edit { it[PrefKeys.AUTO_CONNECT] = true }
        assertTrue(repo.settingsFlow.first()!!.autoConnect)
    }

    @Test
    fun unreadableValuesFallBackToDefaultsAndSelectionIsKept() = runBlocking {
        context.dataStore.edit {
            it[PrefKeys.LANGUAGE] = "XX"
            it[PrefKeys.SELECTED_SERVER] = "de-1"
        }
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

    @Test
    fun languageIsDetectedFromTheLocaleAndSaved() = runBlocking {
        context.dataStore.edit { it.remove(PrefKeys.LANGUAGE) }
        context.resources.configuration.setLocale(java.util.Locale("fa", "IR"))
        assertEquals(Language.FA, SettingsRepository.detectLanguage(context))
        assertEquals("FA", context.dataStore.data.first()[PrefKeys.LANGUAGE])
    }
}
