/*
 * Shows the rewarded-ad screen: the current energy, a banner with the energy one ad grants, and a
 * button that asks the caller to show an ad. RewardedScreen collects the AdRewardController's
 * state and draws RewardedContent on a GradientScreen. The button passes the current Activity and
 * the controller to onShowRewardedAd, and RewardsScreen supplies a callback that just calls
 * showRewardedAd. The rocket icon beside the banner is a vector built on first use.
 */
package app.ui4

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ads.AdRewardController
import app.ads.RewardedUiState
import app.components.GradientScreen
import app.theme.AppColors
import com.fenrevio.app.R

/** The rewards route: the rewarded-ad screen above the host's [innerContent]. */
@Composable
fun RewardsScreen(onBack: () -> Unit, innerContent: @Composable () -> Unit, modifier: Modifier?) {
    // The rewarded screen gets the height left over after innerContent, which is measured first at
    // its own size and drawn below.
    Column(modifier ?: Modifier) {
        Box(Modifier.weight(1f)) {
            // onBack is non-null here, so the back arrow always shows on this route.
            RewardedScreen(onBack, { activity, viewModel -> viewModel.showRewardedAd(activity) })
        }
        innerContent()
    }
}

@Composable
fun RewardedScreen(
    onClose: (() -> Unit)?,
    onShowRewardedAd: (Activity, AdRewardController) -> Unit,
    viewModel: AdRewardController = hiltViewModel(),
) {
    // Collected without lifecycle awareness while composed; the button and the texts below all
    // read this one State.
    val state = viewModel.uiState.collectAsState()
    GradientScreen(null, true) { RewardedContent(onClose, viewModel, onShowRewardedAd, state) }
}

@Composable
private fun RewardedContent(
    onClose: (() -> Unit)?,
    viewModel: AdRewardController,
    onShowRewardedAd: (Activity, AdRewardController) -> Unit,
    state: State<RewardedUiState>,
) {
    // Requires the composition's context to be an Activity itself; a wrapped context makes this
    // cast throw ClassCastException.
    val activity = LocalContext.current as Activity
    Column(Modifier.fillMaxSize().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Without onClose there is no back arrow, and the title starts at the row's edge.
            if (onClose != null) {
                IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            }
            Text(stringResource(R.string.rewards_title), style = MaterialTheme.typography.titleLarge)
        }
        Spacer(Modifier.height(24.dp))
        // The banner shows the energy an ad grants, from adRewardEnergy, while the line below
        // shows the current balance.
        RocketBanner(stringResource(R.string.rewards_banner, state.value.adRewardEnergy))
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.rewards_energy, state.value.energy), style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(24.dp))
        // The button is disabled while an ad is showing, so taps during an ad request nothing. The
        // Activity is captured at composition and passed on each tap.
        Button(onClick = { onShowRewardedAd(activity, viewModel) }, enabled = !state.value.showing) {
            Text(stringResource(R.string.rewards_watch_ad))
        }
    }
}

@Composable
fun RocketBanner(text: String) {
    Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
        // The 8 dp end padding lies inside the 24 dp size, so the glyph draws in the remaining 16
        // dp of width and the padding forms the gap before the text.
        Icon(rocketIcon, null, Modifier.size(24.dp).padding(end = 8.dp), tint = AppColors.accentEnd)
        Text(text, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
    }
}

/** Material's filled RocketLaunch icon. */
private val rocketIcon: ImageVector by lazy {
    // Lazy, so the path is built once on first use and then reused. The 24 dp size matches the 24
    // by 24 viewport, which makes one path unit one dp, and the black fill is replaced by Icon's
    // tint when drawn.
    ImageVector.Builder("Filled.RocketLaunch", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black)) {
        moveTo(9.19f, 6.35f)
        curveToRelative(-2.04f, 2.29f, -3.44f, 5.58f, -3.57f, 5.89f)
        lineTo(2.0f, 10.69f)
        lineToRelative(4.05f, -4.05f)
        curveToRelative(0.47f, -0.47f, 1.15f, -0.68f, 1.81f, -0.55f)
        lineTo(9.19f, 6.35f)
        lineTo(9.19f, 6.35f)
        close()
        // Each moveTo starts a new sub-path and each close ends it, giving five closed shapes.
        moveTo(11.17f, 17.0f)
        curveToRelative(0.0f, 0.0f, 3.74f, -1.55f, 5.89f, -3.7f)
        curveToRelative(5.4f, -5.4f, 4.5f, -9.62f, 4.21f, -10.57f)
        curveToRelative(-0.95f, -0.3f, -5.17f, -1.19f, -10.57f, 4.21f)
        curveTo(8.55f, 9.09f, 7.0f, 12.83f, 7.0f, 12.83f)
        lineTo(11.17f, 17.0f)
        close()
        moveTo(17.65f, 14.81f)
        curveToRelative(-2.29f, 2.04f, -5.58f, 3.44f, -5.89f, 3.57f)
        lineTo(13.31f, 22.0f)
        lineToRelative(4.05f, -4.05f)
        curveToRelative(0.47f, -0.47f, 0.68f, -1.15f, 0.55f, -1.81f)
        lineTo(17.65f, 14.81f)
        lineTo(17.65f, 14.81f)
        close()
        moveTo(9.0f, 18.0f)
        curveToRelative(0.0f, 0.83f, -0.34f, 1.58f, -0.88f, 2.12f)
        curveTo(6.94f, 21.3f, 2.0f, 22.0f, 2.0f, 22.0f)
        // The reflective curve calls reuse the mirror of the previous control point, so each joint
        // stays smooth.
        reflectiveCurveToRelative(0.7f, -4.94f, 1.88f, -6.12f)
        curveTo(4.42f, 15.34f, 5.17f, 15.0f, 6.0f, 15.0f)
        curveTo(7.66f, 15.0f, 9.0f, 16.34f, 9.0f, 18.0f)
        close()
        moveTo(13.0f, 9.0f)
        curveToRelative(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
        reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
        reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
        reflectiveCurveTo(13.0f, 10.1f, 13.0f, 9.0f)
        close()
    }.build()
}
