/*
 * Draws one Text inside a RowScope, showing the localized vip_upgrade_cta string in
 * VipButtonTextColor.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.VipButtonTextColor
import com.fenrevio.app.R

@Composable
fun RowScope.VipButtonContent() {
    Text(
        text = stringResource(R.string.vip_upgrade_cta),
        color = VipButtonTextColor
    )
}
