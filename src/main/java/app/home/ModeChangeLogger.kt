/*
 * Coroutine body that saves the mode in preferences before sending the analytics event, so the
 * saved mode stays even if logging throws.
 */
package app.home

import app.model.ConnectionMode
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/** Saves the chosen connection mode and logs the change to analytics. */
internal class ModeChangeLogger(
    private val viewModel: HomeViewModel,
    private val mode: ConnectionMode,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = viewModel
        vm.settingsRepository.updatePreferences { it.copy(connectionMode = mode) }
        // Locale.ROOT keeps the lowercased name the same on every device locale, so Turkish
        // dotted-I rules never apply.
        vm.analyticsRepository.logEvent(
            "connection_mode_changed",
            mapOf("mode" to mode.name.lowercase(Locale.ROOT)),
        )
    }
}
