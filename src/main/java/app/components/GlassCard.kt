/*
 * Lays content out in a column drawn as a 20dp rounded, filled, 1dp-outlined card.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** A rounded translucent card with a thin outline. */
@Composable
fun GlassCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(20.dp)
    // The caller's modifier comes first, so its size and padding sit outside the card, and
    // clipping before background keeps the fill inside the rounded corners.
    Column(modifier.clip(shape).background(AppColors.card()).border(1.dp, AppColors.outline(), shape), content = content)
}
