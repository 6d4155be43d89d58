/*
 * Draws the split-tunnel screen from a SplitTunnelUiState holder and sends every user action to
 * SplitTunnelViewModel: mode taps go to setMode and search text goes to setQuery. The panel keeps
 * no state of its own, so each recomposition reads mode, query and apps afresh from the holder.
 * appItems filters the apps by the query just before they are laid out, while ModeCard counts
 * selected apps over the whole list. TopBar and SectionCard are layout helpers shared by these
 * parts.
 */
package app.splittunnel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.model.SplitTunnelMode
import app.theme.AccentColor
import app.theme.AppColors
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.fenrevio.app.R

/**
 * The split-tunnel screen (the split-tunnel kind of PanelContent): mode card, then the searchable
 * app list unless the mode is OFF, and the snackbar host at the bottom.
 */
@Composable
fun SplitTunnelPanel(onBack: () -> Unit, viewModel: SplitTunnelViewModel, ui: State<SplitTunnelUiState>, snackbarHostState: SnackbarHostState) {
    // fillMaxSize lets the weighted children below split the height that remains.
    Column(Modifier.fillMaxSize()) {
        TopBar(stringResource(R.string.split_tunnel_title), onBack)
        val horizontalPadding = 16.dp
        val verticalPadding = 8.dp
        // The mode card is shown in every mode.
        SectionCard(Modifier.padding(horizontalPadding, verticalPadding).fillMaxWidth()) { ModeCard(viewModel, ui) }
        // mode is read on every pass. Any mode other than OFF shows the search field
        // and list. OFF shows only an info card followed by the 1.0f spacer.
        if (ui.value.mode != SplitTunnelMode.OFF) {
            // The field shows the raw query. Trimming and lowercasing happen only when appItems
            // filters.
            OutlinedTextField(
                ui.value.query,
                viewModel::setQuery,
                Modifier.fillMaxWidth().padding(horizontalPadding, 4.dp),
                placeholder = { Text(stringResource(R.string.split_tunnel_search)) },
                leadingIcon = { Icon(Icons.Filled.Search, null) },
                singleLine = true,
            )
            // The list content captures both the state holder and the view model, so a
            // change in either rebuilds it.
            LazyColumn(Modifier.weight(1f).padding(horizontal = horizontalPadding)) { appItems(ui.value, viewModel) }
        } else {
            SectionCard(Modifier.padding(horizontal = horizontalPadding).fillMaxWidth()) {
                Text(stringResource(R.string.split_tunnel_off), color = secondaryTextColor())
            }
            // Takes the space the list would fill, so the snackbar host stays at the bottom in OFF
            // mode as well.
            Spacer(Modifier.weight(1f))
        }
        // Only the host lives here; the caller owns the SnackbarHostState that shows messages.
        SnackbarHost(snackbarHostState, Modifier.padding(verticalPadding))
    }
}

/**
 * Adds one lazy item per app that passes the filter. Keys are package names, and LazyColumn needs
 * unique keys, so each package must appear only once in apps.
 */
private fun LazyListScope.appItems(uiState: SplitTunnelUiState, vm: SplitTunnelViewModel) {
    // An empty or blank query shows every app. Otherwise it matches the label or the
    // package name, ignoring case.
    val q: String = uiState.query.trim().lowercase()
    // For example, the query " NOT " becomes "not" and matches an app labelled "Notes". A query of
    // only spaces becomes empty and keeps the full list.
    val apps = if (q.isEmpty()) {
        uiState.apps
    } else {
        // Both sides are already lowercase, so contains compares lowercase text. A match on the
        // package name keeps the app even when the label does not match.
        uiState.apps.filter { a ->
            a.label.lowercase().contains(q, false) || a.packageName.lowercase().contains(q, false)
        }
    }
    // The count comes from the filtered list, so keys, content types and items all
    // index the same apps.
    items(apps.size, key = { apps[it].packageName }) { AppListItemContent(apps, vm, it) }
}

/** One radio row per mode; the two app modes show how many apps are chosen. */
@Composable
private fun ModeCard(vm: SplitTunnelViewModel, ui: State<SplitTunnelUiState>) {
    // Counted over all apps, not the filtered ones, so the number in the labels ignores the search
    // query.
    val chosen = ui.value.apps.count { it.selected }
    for (mode in SplitTunnelMode.entries) {
        // The when covers every mode without an else, so a new SplitTunnelMode entry will not
        // compile until it gets a label here.
        val label = when (mode) {
            SplitTunnelMode.OFF -> stringResource(R.string.split_tunnel_off)
            SplitTunnelMode.EXCLUDE -> stringResource(R.string.split_tunnel_summary_exclude, chosen)
            SplitTunnelMode.INCLUDE -> stringResource(R.string.split_tunnel_summary_include, chosen)
        }
        // Both the row and its radio button call setMode, so a tap anywhere on the row picks the
        // mode.
        Row(Modifier.fillMaxWidth().clickable { vm.setMode(mode) }, verticalAlignment = Alignment.CenterVertically) {
            // The checked state follows ui.value.mode, which changes only after
            // SetSplitTunnelModeJob has saved the new mode.
            RadioButton(ui.value.mode == mode, { vm.setMode(mode) }, colors = RadioButtonDefaults.colors(selectedColor = AccentColor))
            Text(label, color = primaryTextColor())
        }
    }
}

@Composable
private fun TopBar(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description. Only the button's click calls onBack.
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
        Text(title, Modifier.padding(horizontal = 8.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    }
}

@Composable
private fun SectionCard(modifier: Modifier, content: @Composable () -> Unit) {
    // Clipping comes before background, so the card colour follows the rounded corners. The last
    // padding insets the content inside the card.
    Column(modifier.clip(RoundedCornerShape(18.dp)).background(AppColors.card()).padding(12.dp)) { content() }
}
