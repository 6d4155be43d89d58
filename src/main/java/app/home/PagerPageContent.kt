package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.foundation.pager.PagerScope

/**
 * Renders one pager page by looking up its type. pageTypes needs an entry for every page index the
 * pager can show.
 */
private class PagerPageContent(
    private val pageTypes: List<PageType>,
    private val enabled: Boolean,
    private val deadline: Long?,
    private val title: String,
    private val subtitle: String,
    private val actionLabel: String,
    private val caption: String,
    private val model: VpnServer,
    private val compact: Boolean,
    private val onAction: () -> Unit,
    private val pageContent: @Composable () -> Unit,
    private val trigger: Any?,
    private val scrollAnimatable: Any?,
    private val startFraction: Float,
    private val endFraction: Float,
    private val onScroll: Any?,
    private val emptyContent: () -> Unit,
    private val loadingContent: () -> Unit,
    private val errorContent: () -> Unit,
    private val header: () -> Unit,
    private val footer: () -> Unit,
    private val actionContent: () -> Unit,
    private val composeState: Any?,
    private val animationSpec: Any?,
) : @Composable PagerScope.(Int, Composer, Int) -> Unit {
    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, changed: Int) {
        // Every page fills the pager and shows the content for its page type.
        Box(Modifier.fillMaxSize()) {
            // An index outside pageTypes throws, so the pager's page count must not exceed
            // pageTypes.size.
            when (pageTypes[page]) {
                PageType.STATUS -> StatusPanel(
                    enabled, deadline, title, subtitle, actionLabel, caption,
                    model, compact, onAction, composer, 2_097_152
                )

                PageType.REWARD -> {
                    // The lambda is rebuilt only when one of these keys changes. composeState and
                    // animationSpec are not keys, so a change to either alone keeps the old
                    // captured values.
                    val onToggle = remember(trigger, scrollAnimatable, startFraction, endFraction, onScroll) {
                        {
                            toggleScrollPosition(
                                trigger, composeState, scrollAnimatable, startFraction,
                                endFraction, animationSpec, onScroll
                            )
                        }
                    }
                    // Tapping toggles the scroll position through the remembered lambda, not a
                    // fresh one built on each recomposition.
                    RewardedAdGate(pageContent, onToggle, emptyContent, null, true, null, composer, 24_576, 40)
                }

                PageType.SETTINGS -> SettingsHost(true, null, null, composer, 6, 6)

                PageType.MAIN -> renderMainScreen(loadingContent, errorContent, null, header, footer, emptyContent, actionContent, true, null, composer, 12_582_912, 260)
            }
        }
    }

}
