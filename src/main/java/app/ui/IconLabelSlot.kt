/*
 * Draws either a tinted status banner or a white button label, depending on a kind that is fixed
 * by which public constructor is called. The (text, error) constructor builds the banner, where
 * error switches both the icon and the colors between the error and accent sets. The (error, text)
 * constructor builds the button label, where the same flag replaces the text with a spinner. The
 * scope parameter is never read.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Kind 0 is the banner and any other kind is the button label. Only the order of the Boolean and
 * String parameters tells the two public constructors apart at a call site.
 */
class IconLabelSlot private constructor(
    private val kind: Int,
    private val error: Boolean,
    private val text: String?,
) : @Composable (Any) -> Unit {

    constructor(text: String?, error: Boolean) : this(0, error, text)

    // In the button label the flag marks a running action
    constructor(error: Boolean, text: String) : this(1, error, text)

    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            // Status banner shown inside AnimatedVisibility
            0 -> if (text != null) {
                val shape = RoundedCornerShape(12.dp)
                Row(
                    Modifier.fillMaxWidth()
                        .clip(shape)
                        .background(
                            if (error) AppColors.Error.copy(alpha = 0.12f)
                            else AppColors.Accent.copy(alpha = 0.12f)
                        )
                        .border(1.dp, (if (error) AppColors.Error else AppColors.Accent).copy(alpha = 0.35f), shape)
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    Arrangement.spacedBy(10.dp),
                    Alignment.CenterVertically
                ) {
                    Icon(
                        if (error) Icons.Outlined.ErrorOutline else Icons.Outlined.CheckCircle,
                        null,
                        Modifier.size(20.dp),
                        tint = if (error) AppColors.Error else AppColors.Accent
                    )
                    Text(
                        text,
                        color = if (error) AppColors.Error else AppColors.Accent,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // Button label, replaced by a spinner while busy
            else -> if (error) {
                CircularProgressIndicator(
                    Modifier.size(22.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text!!,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
