/*
 * Handles a language picked in a dialog: it hides the dialog and, when the choice differs from the
 * language in the current UI state, saves it through the view model's repository and then calls
 * onSaved.
 */
package app.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.model.Language
import kotlinx.coroutines.launch

class LanguageSelectedHandler(
    private val viewModel: SettingsViewModel,
    private val onSaved: () -> Unit,
    private val dialogVisible: MutableState<Boolean>,
    private val uiState: State<SettingsUiState>,
) : Function1<Language, Unit> {
    override fun invoke(lang: Language) {
        // The dialog closes before the comparison, so it closes even when the language is
        // unchanged.
        dialogVisible.value = false
        val currentLang = uiState.value.settings.language
        if (lang != currentLang) {
            // onSaved runs only after updatePreferences returns, and not at all if that call
            // throws.
            viewModel.viewModelScope.launch {
                viewModel.settingsRepository.updatePreferences { it.copy(language = lang) }
                onSaved()
            }
        }
    }
}
