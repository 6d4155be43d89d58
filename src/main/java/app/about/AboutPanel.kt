/*
 * Builds the About screen from AboutUiState as one full-height column centred horizontally,
 * reading only the version name from state and everything else from resources and the local
 * context. The header's back action and the privacy-policy text both call the caller's onBack,
 * while the rate button launches a view intent itself. A weighted spacer takes the leftover
 * height, so the version line sits at the bottom of the screen.
 */
package app.about

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.SectionCard
import app.theme.AccentColor
import app.theme.PrimaryColor
import app.ui.components.ScreenHeader
import com.fenrevio.app.R

/**
 * Holds only the version name, which is shown after the about_version label at the bottom of the
 * panel.
 */
data class AppInfo(val versionName: String)

data class AboutUiState(val appInfo: AppInfo)

object AboutParts {
    /**
     * Card content that runs with the SectionCard's ColumnScope as receiver; it shows the app_name
     * string in bold with 16 dp padding.
     */
    val card: @Composable ColumnScope.() -> Unit = {
        Text(stringResource(R.string.app_name), Modifier.padding(16.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * The About panel: logo, description, the card, a rate-app button that opens the
 * app's store page, the privacy-policy link (which runs [onBack]) and the version.
 */
@Composable
fun AboutPanel(onBack: () -> Unit, state: AboutUiState) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        ScreenHeader(stringResource(R.string.about_title), onBack = onBack)
        Spacer(Modifier.height(16.dp))
        Image(painterResource(R.drawable.about_logo), null, Modifier.size(200.dp))
        Spacer(Modifier.height(20.dp))
        // Shared side inset that is also the gap above the rate button and the bottom padding of
        // the version line, so changing it moves all three.
        val sidePadding = 24.dp
        Text(
            stringResource(R.string.about_description), Modifier.padding(horizontal = sidePadding),
            fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.height(20.dp))
        // Passing this hands the card's ColumnScope to AboutParts.card, which needs it as its
        // receiver.
        SectionCard(Modifier.padding(horizontal = sidePadding).fillMaxWidth()) { AboutParts.card(this) }
        Spacer(Modifier.height(sidePadding))
        val context = LocalContext.current
        // Built from the running package name, so the link opens the store listing of whichever
        // package is installed.
        val link = "https://play.google.com/store/apps/details?id=" + context.packageName
        // Order matters: clip comes before background so the gradient gets the 18 dp rounded
        // corners, and the vertical padding comes after clickable so the tap area covers the whole
        // gradient. A tap starts an ACTION_VIEW intent from the local context.
        Box(
            Modifier.padding(horizontal = sidePadding).fillMaxWidth().clip(RoundedCornerShape(18.dp))
                .background(Brush.horizontalGradient(listOf(PrimaryColor, Color(0xFFEC4899))))
                .clickable { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(stringResource(R.string.about_rate_app), color = Color.White, fontWeight = FontWeight.Bold)
        }
        Text(stringResource(R.string.about_privacy_policy), Modifier.padding(top = 16.dp).clickable(onClick = onBack), color = AccentColor)
        // Weight 1 gives this spacer all the remaining height of the fillMaxSize column.
        Spacer(Modifier.weight(1f))
        Text(
            stringResource(R.string.about_version) + ": " + state.appInfo.versionName, Modifier.padding(bottom = sidePadding),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
