/*
 * Two pieces of the servers header: a title row with an optional back arrow, and a horizontally
 * scrolling row of filter chips. The chips hold no selection of their own. The caller passes the
 * selected filter and updates it from onSelect, and the chip row then recomposes to mark the new
 * one.
 */
package app.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.ServerFilter
import app.theme.AccentColor
import com.fenrevio.app.R

/** The servers title, with a back arrow unless onBack is null. */
@Composable
fun ServersTopBar(onBack: (() -> Unit)?, onAction: () -> Unit) {
    // Items are centered vertically so the arrow and the title line up.
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        if (onBack != null) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
        }
        Text(
            stringResource(R.string.servers_title),
            Modifier.padding(horizontal = 8.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

/** One chip per filter; the chosen one is marked. */
@Composable
fun ServerFilterChips(filters: List<ServerFilter>, selected: ServerFilter, onSelect: (ServerFilter) -> Unit) {
    // LazyRow composes only the chips that are on screen. contentPadding keeps the first and last
    // chip 16dp from the edges while letting chips scroll through that margin.
    LazyRow(
        Modifier.fillMaxWidth(),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Every chip whose filter equals selected is marked, and none is marked if selected is not
        // in filters. Labels come from the enum name, not a string resource: a name like ABC_DE
        // shows as Abc_de.
        items(filters) { filter ->
            FilterChip(
                selected = filter == selected,
                onClick = { onSelect(filter) },
                label = { Text(filter.name.lowercase().replaceFirstChar { it.uppercase() }) },
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = AccentColor),
            )
        }
    }
}
