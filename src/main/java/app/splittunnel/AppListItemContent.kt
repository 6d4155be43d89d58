/*
 * Draws one row of the split tunnel app list: a checkbox for whether the app at index is selected,
 * next to its label and package name. Ticking the box launches ToggleAppJob in the view model's
 * scope, which flips that app in uiState, sets the reconnect hint message and saves the selected
 * package set.
 */
package app.splittunnel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.theme.AccentColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import kotlinx.coroutines.launch

@Composable
internal fun AppListItemContent(apps: List<AppTunnelItem>, vm: SplitTunnelViewModel, index: Int) {
    // index must be within the bounds of apps, or this throws.
    val app = apps[index]
    // Centering vertically keeps the checkbox level with the two-line text column beside it.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // checked follows the state, so the box changes only after ToggleAppJob updates uiState.
        Checkbox(
            checked = app.selected,
            onCheckedChange = { vm.viewModelScope.launch { ToggleAppJob(vm, app.packageName).run() } },
            colors = CheckboxDefaults.colors(checkedColor = AccentColor),
        )
        Column(Modifier.padding(start = 4.dp)) {
            Text(app.label, color = primaryTextColor(), fontWeight = FontWeight.Medium)
            // The package name sits under the label in a smaller secondary style, so rows whose
            // labels match can still be told apart.
            Text(app.packageName, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
        }
    }
}
