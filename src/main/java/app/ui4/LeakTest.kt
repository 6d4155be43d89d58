/*
 * Draws the privacy screen: a score, three check rows, and the leak test controls and results.
 * LeakTestScreen collects the options and status of LeakTestViewModel and derives the score from
 * how many checks, plus the expanded flag, are true. LeakTestContent then chooses between a
 * not-connected prompt, the result section and a bare run button, going by the status key and the
 * running flag. Every button on the screen calls the same runTest.
 */
package app.ui4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.components.GradientScreen
import app.theme.AppColors
import checks.CheckOptions
import com.fenrevio.app.R
import leakcheck.LeakTestState
import leaktest.LeakTestViewModel

/** The privacy route: the privacy score and the IP/DNS leak test. */
@Composable
fun PrivacyScreen(onBackClick: () -> Unit, modifier: Modifier?) {
    // Applies the optional modifier through a column; the view model comes from the default
    // hiltViewModel.
    Column(modifier ?: Modifier) { LeakTestScreen(onBackClick) }
}

@Composable
fun LeakTestScreen(onBack: () -> Unit, viewModel: LeakTestViewModel = hiltViewModel()) {
    // collectAsState keeps collecting while the screen is composed, whatever the lifecycle state.
    val options = viewModel.options.collectAsState()
    val status = viewModel.status.collectAsState()
    // The expanded state starts true and counts as one flag below.
    val expanded = remember { mutableStateOf(true) }
    // Counts true flags among the three checks and expanded. Three true values give 3 * 23 + 8
    // = 77.
    val enabledCount = listOf(options.value.ipCheck, options.value.dnsCheck, options.value.killSwitchCheck, expanded.value).count { it }
    GradientScreen {
        // The score runs from 8 with nothing true to 4 * 23 + 8 = 100 with all four flags true.
        LeakTestContent(onBack, enabledCount * 23 + 8, viewModel, options, expanded, status)
    }
}

@Composable
private fun LeakTestContent(
    onBack: () -> Unit,
    score: Int,
    viewModel: LeakTestViewModel,
    options: State<CheckOptions>,
    expanded: MutableState<Boolean>,
    status: State<LeakTestState>,
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Text(stringResource(R.string.privacy_title), style = MaterialTheme.typography.titleLarge)
        }
        Text(stringResource(R.string.score_format, score), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        // The rows show only while expanded is true, and the same flag adds 23 to the score.
        if (expanded.value) {
            CheckRow(stringResource(R.string.settings_ip_leak_title), options.value.ipCheck)
            CheckRow(stringResource(R.string.settings_ai_title), options.value.dnsCheck)
            CheckRow(stringResource(R.string.settings_kill_switch), options.value.killSwitchCheck)
        }
        Spacer(Modifier.height(16.dp))
        // The not_connected key is tested before running, so it shows the connect prompt even
        // during a run.
        if (status.value.statusKey == "not_connected") {
            Text(stringResource(R.string.label_not_connected), color = AppColors.mutedTextColor())
            Button(onClick = viewModel::runTest) { Text(stringResource(R.string.leak_test_run)) }
        } else if (status.value.running || status.value.statusKey != null) {
            LeakTestResultSection(status.value, viewModel::runTest)
        } else {
            Button(onClick = viewModel::runTest) { Text(stringResource(R.string.leak_test_run)) }
        }
    }
}

/** The success green, a deeper shade on a light page so that it reads there. */
@Composable
private fun successColor(): Color = if (isDarkTheme()) AppColors.success else Color(0xFF15803D)

@Composable
private fun CheckRow(title: String, on: Boolean) {
    // Shows a check mark for an enabled check and a cross otherwise, in the success color or the
    // error color.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(title, Modifier.weight(1f))
        Text(if (on) "\u2713" else "\u2717", color = if (on) successColor() else AppColors.error)
    }
}

@Composable
fun LeakTestResultSection(state: LeakTestState, onRun: () -> Unit) {
    // While running, only a progress text and a button appear, and the function returns before
    // reading any result field; the button still calls onRun.
    if (state.running) {
        Text(stringResource(R.string.leak_test_checking), color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(8.dp))
        Button(onClick = onRun) { Text(stringResource(R.string.leak_test_running)) }
        return
    }
    // Any status key other than the three failures maps to the remaining message.
    val messageRes = when (state.statusKey) {
        "leak_test_dns_failed" -> R.string.leak_test_dns_failed
        "leak_test_ip_failed" -> R.string.leak_test_ip_failed
        "leak_test_both_failed" -> R.string.leak_test_both_failed
        else -> R.string.leak_test_passed
    }
    // Success color only when neither an IP leak nor a DNS leak is reported.
    val statusColor = if (!state.ipLeak && !state.dnsLeak) successColor() else AppColors.error
    Text(stringResource(messageRes), color = statusColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(8.dp))
    // The IP and DNS addresses are formatted into their strings as given.
    Text(stringResource(R.string.leak_test_ip_value, state.ipAddress), color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodySmall)
    Text(stringResource(R.string.leak_test_dns_value, state.dnsAddress), color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodySmall)
    // The server list line appears only for a non-empty list, joined with commas.
    if (state.dnsServers.isNotEmpty()) {
        Text(
            stringResource(R.string.leak_test_dns_servers, state.dnsServers.joinToString(", ")),
            color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodySmall
        )
    }
    Spacer(Modifier.height(12.dp))
    // Running again from the result section uses the same onRun as the button shown while a run is
    // in progress.
    Button(onClick = onRun) { Text(stringResource(R.string.leak_test_run)) }
}
