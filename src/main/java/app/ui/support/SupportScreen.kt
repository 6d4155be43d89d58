/*
 * Wires the support view model's state into SupportContent, together with the current context and
 * a draft report text.
 */
package app.ui.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.SupportContent
import app.ui3.SupportViewModel

/** The support screen: FAQ, connection status, a report to the backend and the contact links. */
@Composable
fun SupportScreen(onBackClick: () -> Unit, modifier: Modifier? = null) {
    val viewModel: SupportViewModel = hiltViewModel()
    val uiState = viewModel.uiState.collectAsState()
    // The draft report survives recomposition only; remember does not keep it across a
    // configuration change.
    val report = remember { mutableStateOf("") }
    SupportContent(onBackClick, LocalContext.current, viewModel, uiState, report, modifier ?: Modifier)
}
