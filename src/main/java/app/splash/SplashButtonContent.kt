/*
 * Holds the splash screen's button labels as composable RowScope lambdas, each showing one string
 * resource.
 */
package app.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.fenrevio.app.R

// The splash screen's button content
object SplashButtonContent {
    /**
     * Kept as fixed values so buttons get the same lambda on every recomposition.
     */
    val retryContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.retry))
    }

    /**
     * The same fixed-lambda form as retryContent, used for the store button.
     */
    val openPlayStoreContent: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.open_play_store))
    }
}
