/*
 * Supplies three composable bodies, chosen by an integer tag. Tag 0 draws a spacer and an email
 * field whose action is remembered per view model. Tag 1 draws a fixed-height row with a leading
 * and a trailing icon button. Any other tag wraps content in MaterialTheme with a typography built
 * from theme tokens. Each branch casts the three captured Any? values to the types it needs, so
 * the caller must pair every tag with matching values. Each branch first checks the changed bits
 * and skips its group when Compose reports nothing to redraw.
 */
package app.auth2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.authui.StateAction
import app.authui.ViewModelAction
import app.home.HomeIcons
import app.home.HomePresenter
import app.preferences.PreferencesUiState
import app.settings.SettingsUiState
import app.settingsmodel.SettingsViewModel
import app.theme.AppFonts
import app.theme.ThemeTokens
import app.ui.settings.SettingsItems
import app.ui4.ScreensKt
import app.util.SharedHelpers

// One composable body per tag; the three captured values mean different things for each tag.
class AuthContentLambda(
    private val viewModel: Any?,
    private val stateHolder: Any?,
    private val actionState: Any?,
    private val tag: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Fixes the tag at 3, which falls into the else branch, and moves viewModel into the first
     * primary slot. In that branch stateHolder is cast to ThemeTokens, viewModel to ColorScheme
     * and actionState to a composable lambda.
     */
    constructor(stateHolder: MutableState<*>, actionState: MutableState<*>, viewModel: MutableState<*>) : this(
        viewModel,
        stateHolder,
        actionState,
        3,
    )

    override fun invoke(composer: Composer, changed: Int) {
        when (tag) {
            0 -> {
                // When the low two bits of changed equal 2 and composer.skipping is true, no input
                // changed, so the whole group is skipped.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Spacer(Modifier.height(4.dp), composer, 0)
                    val label = stringResource(R.string.auth_field_email, composer)
                    composer.startReplaceableGroup(-1351913435)
                    val vm = viewModel as AuthViewModel
                    // The ViewModelAction is rebuilt only when the view model instance differs
                    // from the one last seen or nothing is remembered yet. Otherwise the same
                    // callback object is reused, so EmailField gets a stable lambda across
                    // recompositions.
                    val vmChanged = composer.changedInstance(vm)
                    var topCall = composer.rememberedValue()
                    if (vmChanged || topCall == Composer.Empty) {
                        topCall = ViewModelAction(vm, stateHolder as MutableState<*>, 2)
                        composer.updateRememberedValue(topCall)
                    }
                    composer.endReplaceableGroup()
                    val sub = actionState as MutableState<AuthUiState>
                    val isZero = sub.value.isLoading
                    // The third argument is the negation of isLoading and the fourth is isLoading
                    // itself, so with isLoading true the field receives false and then true.
                    ScreensKt.EmailField(
                        label,
                        topCall as () -> Unit,
                        !isZero,
                        sub.value.isLoading,
                        null,
                        composer,
                        0,
                    )
                }
            }

            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val vm = viewModel as HomePresenter
                    val sub = actionState as () -> Unit
                    // The row is 54 dp tall when the presenter is compact and 48 dp otherwise,
                    // which matches the 48 dp button boxes in the second case.
                    val tap = Modifier
                        .fillMaxWidth()
                        .height(if (vm.compact) 54.dp else 48.dp)
                    Row(tap, Arrangement.Start, Alignment.CenterVertically) {
                        Box(Modifier.width(48.dp), Alignment.CenterStart) {
                            composer.startReplaceableGroup(800783190)
                            var onMenuClick = composer.rememberedValue()
                            // Remembered without a key, so the StateAction built from the first
                            // stateHolder seen stays in use for the life of this group.
                            if (onMenuClick == Composer.Empty) {
                                onMenuClick = StateAction(stateHolder as MutableState<*>, 10)
                                composer.updateRememberedValue(onMenuClick)
                            }
                            composer.endReplaceableGroup()
                            IconButton(onMenuClick as () -> Unit, Modifier.size(48.dp), false, null, null, HomeIcons.leading, composer, 196662, 28)
                        }
                        // The weighted spacer takes all width left over by the two 48 dp boxes,
                        // which pushes the trailing button to the end of the row.
                        Spacer(Modifier.weight(1f), composer, 0)
                        Box(Modifier.width(48.dp), Alignment.CenterEnd) {
                            // The trailing button calls the lambda passed as actionState directly,
                            // without remembering it.
                            IconButton(sub, Modifier.size(48.dp), false, null, null, HomeIcons.trailing, composer, 196656, 28)
                        }
                    }
                }
            }

            else -> {
                // Uses the same skip rule as the other branches, written as its negation so that
                // the drawing path comes first.
                if ((changed and 3) != 2 || !composer.skipping) {
                    composer.startReplaceableGroup(-1905166657)
                    val vm = AppFonts.fontFamily
                    val sub = stateHolder as ThemeTokens
                    // Text roles take the primary, secondary or tertiary token color depending on
                    // size, while labelLarge and labelMedium are white. Every style uses the
                    // AppFonts family held in vm.
                    val typography = Typography(
                        displaySmall = TextStyle(color = sub.primary, fontSize = 36.sp, fontWeight = FontWeight.Bold, fontFamily = vm),
                        headlineLarge = TextStyle(color = sub.primary, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = vm),
                        headlineMedium = TextStyle(color = sub.primary, fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = vm),
                        titleLarge = TextStyle(color = sub.primary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = vm),
                        titleMedium = TextStyle(color = sub.primary, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = vm),
                        bodyLarge = TextStyle(color = sub.primary, fontSize = 15.sp, fontFamily = vm),
                        bodyMedium = TextStyle(color = sub.secondary, fontSize = 14.sp, fontFamily = vm),
                        bodySmall = TextStyle(color = sub.tertiary, fontSize = 12.sp, fontFamily = vm),
                        labelLarge = TextStyle(color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = vm, lineHeight = 20.sp),
                        labelMedium = TextStyle(color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = vm, lineHeight = 18.sp),
                        labelSmall = TextStyle(color = sub.tertiary, fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = vm),
                    )
                    composer.endReplaceableGroup()
                    val vm1 = viewModel as ColorScheme
                    val tr = actionState as @Composable () -> Unit
                    // The color scheme comes from the viewModel slot and the content from
                    // actionState, so this branch draws whatever content it was given under the
                    // custom typography.
                    MaterialTheme(vm1, null, typography, tr, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
