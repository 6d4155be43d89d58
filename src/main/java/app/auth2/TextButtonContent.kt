package app.auth2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.ForegroundColor

// ── Shared composables ───────────────────────────────────────────────────────

@Composable
fun RowScope.TextButtonContent(
    variant: Int,
) {
    // Any variant other than 0 or 1 renders TextButtonContent2.
    when (variant) {
        0 -> TextButtonContent0()
        1 -> TextButtonContent1()
        else -> TextButtonContent2()
    }
}

@Composable
private fun TextButtonContent0() {
    // Only this variant sets a color and a font weight.
    Text(
        text = stringResource(2131820660),
        color = ForegroundColor,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
private fun TextButtonContent1() {
    Text(
        text = stringResource(2131820674),
    )
}

@Composable
private fun TextButtonContent2() {
    Text(
        text = stringResource(2131820638),
    )
}
