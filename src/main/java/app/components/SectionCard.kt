/*
 * Wraps content in a Material 3 card column, choosing the clickable Card overload only when
 * onClick is non-null, so a card without it stays non-interactive.
 */
package app.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A card around a section's rows; clickable when onClick is given. */
@Composable
fun SectionCard(modifier: Modifier, onClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    if (onClick != null) {
        Card(onClick, modifier) { Column { content() } }
    } else {
        Card(modifier) { Column { content() } }
    }
}
