package app.ui4

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.components.GradientScreen
import app.splash.SplashButtonContent
import app.splash.SplashUiState
import app.splash.SplashViewModel
import app.startup.FocusActionHandler
import app.theme.AppColors
import com.fenrevio.app.R

@Composable
fun SplashError(errorKey: String?, onRetry: () -> Unit) {
    // Only no_internet has its own message. splash_load_failed and every other key, null
    // included, share one resource under separate group keys.
    val message = if (errorKey == "no_internet") {
        stringResource(R.string.no_internet)
    } else {
        stringResource(R.string.splash_load_failed)
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, Modifier.padding(horizontal = 16.dp), color = AppColors.mutedTextColor(), textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        Button(onClick = onRetry, content = SplashButtonContent.retryContent)
    }
}

@Composable
fun SplashScreen(
    onNavigateHome: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState.collectAsState()
    val ready = state.value.navigateHome
    // The navigation effect is recreated when onNavigateHome changes or a new state object
    // arrives. It is keyed on ready.
    LaunchedEffect(ready, onNavigateHome) {
        if (ready) onNavigateHome()
    }
    GradientScreen(dark = true) { SplashContent(viewModel, state.value) }
}

@Composable
private fun SplashContent(viewModel: SplashViewModel, state: SplashUiState) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.app_name))
        Spacer(Modifier.height(24.dp))
        when {
            state.isLoading -> LoadingSpinner()
            state.maintenanceMode -> UpdateMessage(state.maintenanceMessage ?: stringResource(R.string.splash_maintenance))
            state.versionBlocked -> UpdateRequired(state.blockedMessage ?: stringResource(R.string.splash_update_required), state.playStoreUrl)
            state.updateRequired -> UpdateRequired(stringResource(R.string.splash_update_required), state.playStoreUrl)
            state.errorKey != null -> SplashError(state.errorKey, remember(viewModel) { { FocusActionHandler(8, viewModel)() } })
            state.infoKey == "using_cache" -> Text(stringResource(R.string.using_cache), color = AppColors.mutedTextColor())
        }
    }
}

@Composable
private fun UpdateMessage(message: String) {
    Text(message, Modifier.padding(horizontal = 16.dp), color = AppColors.warning, textAlign = TextAlign.Center)
}

@Composable
fun UpdateRequired(message: String, storeUrl: String?) {
    val context = LocalContext.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        UpdateMessage(message)
        // Falls back to the store page of this app when no usable link was given.
        val link = storeUrl?.takeUnless { it.isBlank() }
            ?: ("https://play.google.com/store/apps/details?id=" + context.packageName)
        Spacer(Modifier.height(12.dp))
        // The open-store action is recreated whenever context or link changes.
        val openStore = remember(context, link) {
            { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
        Button(onClick = openStore, content = SplashButtonContent.openPlayStoreContent)
    }
}

@Composable
fun LoadingSpinner() {
    val rotation = rememberInfiniteTransition("splash").animateFloat(
        0.0f, 360.0f, infiniteRepeatable(tween(1200, easing = LinearEasing)), "rot"
    )
    Canvas(Modifier.size(48.dp)) {
        rotate(rotation.value) {
            drawArc(AppColors.accentStart, 0f, 270f, false, style = Stroke(4.dp.toPx()))
        }
    }
}
