/*
 * Draws a padded column with a one-line search field bound to query, then one row for each
 * language in the given list. Typing writes straight into query. The list is drawn exactly as
 * passed, because this function does no filtering by query itself.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.Language
import app.ui2.LanguageRow

/** The language sheet's body: the search field over the matching languages. */
@Composable
fun LanguageSheetContent(languages: List<Language>, selected: Language, onSelect: (Language) -> Unit, query: MutableState<String>) {
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 24.dp)) {
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), leadingIcon = { Icon(Icons.Filled.Search, null) }, singleLine = true)
        // Every row is drawn at once in a plain Column rather than a lazy list. A row is marked
        // when it equals selected, and a tap passes its language to onSelect.
        languages.forEach { language -> LanguageRow(language, language == selected) { onSelect(language) } }
    }
}
