/*
 * Chooses the text shown inside a button row from an integer variant, and takes each label from
 * string resources so it follows the device locale.
 */
package app.auth2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.ForegroundColor
import com.fenrevio.app.R

// ── Shared composables ───────────────────────────────────────────────────────

@Composable
fun RowScope.TextButtonContent(
    variant: Int,
) {
    // Any variant other than 0 or 1 renders BackToLoginLabel.
    when (variant) {
        0 -> ForgotPasswordLabel()
        1 -> ResendVerificationLabel()
        else -> BackToLoginLabel()
    }
}

/**
 * Only this label sets ForegroundColor and medium weight; the other two use the Text defaults.
 */
@Composable
private fun ForgotPasswordLabel() {
    Text(
        text = stringResource(R.string.auth_forgot_password),
        color = ForegroundColor,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
private fun ResendVerificationLabel() {
    Text(
        text = stringResource(R.string.auth_resend_verification),
    )
}

@Composable
private fun BackToLoginLabel() {
    Text(
        text = stringResource(R.string.auth_back_to_login),
    )
}
