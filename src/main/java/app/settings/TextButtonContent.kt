/*
 * Maps an integer variant to a button label, choosing both the string resource and whether the
 * accent color applies.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.fenrevio.app.R
import app.theme.AccentColor

@Composable
fun RowScope.TextButtonContent(variant: Int) {
    // Variants 1, 3 and 5 render the same uncolored cancel label, while 2 is cancel in accent; any
    // other value, negatives included, shows the auth_privacy_policy string.
    when (variant) {
        0 -> Text(stringResource(R.string.confirm), color = AccentColor)
        1 -> Text(stringResource(R.string.cancel))
        2 -> Text(stringResource(R.string.cancel), color = AccentColor)
        3 -> Text(stringResource(R.string.cancel))
        4 -> Text(stringResource(R.string.pref_category_about), color = AccentColor)
        5 -> Text(stringResource(R.string.cancel))
        else -> Text(stringResource(R.string.auth_privacy_policy), color = AccentColor)
    }
}
