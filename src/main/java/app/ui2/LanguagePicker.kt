/*
 * Lets the user pick an app language. LanguageRow draws one entry, and LanguageSearchDialog shows
 * every Language in a full-height bottom sheet filtered by a search query. matchesQuery decides
 * which entries a query keeps. The query state is created in the dialog and passed to
 * LanguageSheetContent along with the filtered list, and any change to its value re-runs the
 * filter.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.Language
import app.settings.LanguageSheetContent
import app.theme.AppColors

@Composable
fun LanguageRow(
    language: Language,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The whole row is the click target, with the vertical padding inside the clickable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) leaves room at the end for the check icon when the row is selected.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = language.title,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
            // The subtitle is shown only when it differs from the title, so a language is never
            // listed with the same text twice.
            if (language.subtitle != language.title) {
                Text(
                    text = language.subtitle,
                    color = AppColors.mutedTextColor(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // Selection is shown in two ways: a bold title and a trailing check icon, which has no
        // content description.
        if (selected) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                tint = AppColors.accentStart,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LanguageSearchDialog(
    selected: Language,
    onDismiss: () -> Unit,
    onSelect: (Language) -> Unit,
) {
    val query = remember { mutableStateOf("") }
    // skipPartiallyExpanded opens the sheet straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The language list is filtered again only when the query text changes.
    val filtered = remember(query.value) {
        // Filtering keeps the order of Language.entries, so results appear in declaration order.
        Language.entries.filter { it.matchesQuery(query.value) }
    }

    // The sheet does not close itself on selection. onSelect is passed through unchanged, and
    // onDismiss is called only from onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        containerColor = AppColors.surface(),
    ) {
        LanguageSheetContent(filtered, selected, onSelect, query)
    }
}

/** A blank query matches everything; otherwise titles, the enum name and per-language keywords are searched. */
internal fun Language.matchesQuery(query: String): Boolean {
    // The query is trimmed and lowercased once, and each field is lowercased before comparison, so
    // matching ignores case.
    val q = query.trim().lowercase()
    // A query of only spaces trims to empty and matches every language.
    if (q.isEmpty()) return true
    // Title, subtitle and enum name are checked first, so the keyword list is built only when none
    // of them contains the query.
    if (title.lowercase().contains(q)) return true
    if (subtitle.lowercase().contains(q)) return true
    if (name.lowercase().contains(q)) return true
    // Keyword lists are chosen by ordinal, so reordering Language entries attaches them to the
    // wrong language. Adding a fifth entry makes this throw NoWhenBranchMatchedException.
    val keywords = when (ordinal) {
        0 -> listOf("en", "english", "\u0627\u0646\u06af\u0644\u06cc\u0633\u06cc", "\u0627\u0646\u06af\u0644\u064a\u0633\u064a")
        1 -> listOf(
            "fa",
            "farsi",
            "persian",
            "\u0641\u0627\u0631\u0633\u06cc",
            "\u0641\u0627\u0631\u0633\u064a",
            "\u067e\u0627\u0631\u0633\u06cc",
        )
        2 -> listOf(
            "ar",
            "arabic",
            "\u0639\u0631\u0628\u064a",
            "\u0639\u0631\u0628\u06cc",
            "\u0627\u0644\u0639\u0631\u0628\u064a\u0629",
        )
        3 -> listOf("ps", "pashto", "pukhto", "\u067e\u069a\u062a\u0648", "\u067e\u0634\u062a\u0648")
        else -> throw NoWhenBranchMatchedException()
    }
    // Keywords are matched by substring, so a partial query works: "far" is found in "farsi" from
    // the ordinal 1 list, and "pu" is found in "pukhto" from ordinal 3.
    return keywords.any { it.lowercase().contains(q) }
}
