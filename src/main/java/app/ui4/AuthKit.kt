/*
 * Provides the shared pieces of the sign-in and account screens: text fields, buttons, a bordered
 * card, a logo header, a message banner, a labeled divider and a password strength bar, all
 * colored from AppColors with shades chosen by isDarkTheme. The field helpers differ only in icon,
 * keyboard and masking, and all of them funnel into StyledTextField, which owns the focus tracking
 * and the animated border. TitledScreen composes LogoHeader and GradientBorderBox into a scrolling
 * page. MessageBanner turns message keys into text through localizedMessage, which falls back to
 * the raw key.
 */
package app.ui4

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.GradientScreen
import app.theme.AppColors
import app.ui.DelayedEnableTask
import app.ui.IconLabelSlot
import com.fenrevio.app.R

/**
 * Judges darkness from the theme's background color, not from the system setting: a luminance
 * below 0.35 counts as dark, so a background at 0.2 is dark and one at 0.35 or more is light.
 */
@Composable
fun isDarkTheme(): Boolean = MaterialTheme.colorScheme.background.luminance() < 0.35f

/** Reveals its content [index] steps of 70 ms after it enters, fading, sliding up and growing. */
@Composable
fun AnimatedEntrance(index: Int, modifier: Modifier? = null, content: @Composable () -> Unit) {
    // Starts false so that AnimatedVisibility has a hidden state to animate in from. remember
    // keeps the flag across recompositions, so the entrance plays once each time this enters the
    // composition.
    val visible = remember { mutableStateOf(false) }
    // Keyed on index, so a changed index restarts DelayedEnableTask with the same flag, which is
    // not reset to false first.
    LaunchedEffect(index, block = DelayedEnableTask(index, visible))
    // The slide starts a quarter of the content's height below its place and the scale starts at
    // 94 percent; content 200 px tall slides up from 50 px.
    AnimatedVisibility(
        visible.value, modifier ?: Modifier,
        fadeIn(tween(340)) + slideInVertically(tween(380)) { it / 4 } + scaleIn(tween(340), 0.94f),
    ) { content() }
}

@Composable
fun emailField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier? = null) {
    // Only the email keyboard and the icon differ from a plain field, and masking stays off
    // through the defaults.
    StyledTextField(value, onValueChange, label, modifier ?: Modifier, Icons.Filled.Email, KeyboardType.Email)
}

@Composable
fun LabeledField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier? = null) {
    StyledTextField(value, onValueChange, label, modifier ?: Modifier, Icons.Filled.Person)
}

@Composable
fun passwordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    passwordVisible: Boolean,
    onTogglePassword: () -> Unit,
    modifier: Modifier? = null,
) {
    // onTogglePassword is non-null here, so the visibility toggle always shows; the text is masked
    // unless passwordVisible is true.
    StyledTextField(
        value, onValueChange, label, modifier ?: Modifier, Icons.Filled.Lock, KeyboardType.Password, true,
        passwordVisible, onTogglePassword,
    )
}

/**
 * Draws an outlined single-line field whose border, icon, cursor and label turn to the focus color
 * on focus. The icon is left out when icon is null, and the trailing toggle appears only for a
 * password field that is given a toggle callback.
 */
@Composable
fun StyledTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier,
    icon: ImageVector?,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onTogglePassword: (() -> Unit)? = null,
) {
    val dark = isDarkTheme()
    val interactionSource = remember { MutableInteractionSource() }
    // The same interaction source is handed to OutlinedTextField below, so this state follows the
    // field's real focus.
    val focused by interactionSource.collectIsFocusedAsState()
    val focusColor = if (dark) AppColors.accentEnd else AppColors.accentStart
    // The field's own border colors are all transparent, so this border, drawn by the modifier, is
    // the only visible outline. It takes the focus color, or otherwise the border color at 0.7
    // alpha on a dark page and 0.85 on a light one.
    val borderTarget = when {
        focused -> focusColor
        dark -> AppColors.borderColor().copy(alpha = 0.7f)
        else -> AppColors.borderColor().copy(alpha = 0.85f)
    }
    // The color is animated, so gaining or losing focus fades the outline instead of switching it
    // at once.
    val borderColor by animateColorAsState(borderTarget, label = "fieldBorder")
    // This is the unfocused container alpha; the disabled alpha is 70 percent of it, so a light
    // page gets 0.72 * 0.7 = 0.504.
    val unfocusedAlpha = if (dark) 0.35f else 0.72f
    val shape = RoundedCornerShape(14.dp)
    // The clip keeps the container fill inside the same 14 dp rounded shape that the border
    // follows.
    OutlinedTextField(
        value, onValueChange,
        modifier.fillMaxWidth().clip(shape).border(1.dp, borderColor, shape),
        label = { Text(label) },
        leadingIcon = icon?.let { { Icon(it, null, tint = if (focused) focusColor else AppColors.labelColor()) } },
        trailingIcon = if (isPassword && onTogglePassword != null) {
            {
                // The icon names the action a tap performs: a crossed eye while the text shows, an
                // open eye while it is masked.
                IconButton(onTogglePassword) {
                    Icon(if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, null)
                }
            }
        } else null,
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        interactionSource = interactionSource,
        shape = shape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.textColor(),
            unfocusedTextColor = AppColors.textColor(),
            focusedContainerColor = AppColors.contentColor().copy(alpha = if (dark) 0.55f else 0.98f),
            unfocusedContainerColor = AppColors.contentColor().copy(alpha = unfocusedAlpha),
            disabledContainerColor = AppColors.contentColor().copy(alpha = unfocusedAlpha * 0.7f),
            cursorColor = focusColor,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent,
            focusedLabelColor = focusColor,
            unfocusedLabelColor = AppColors.labelColor(),
        ),
    )
}

/**
 * Lays content out in a rounded 24 dp card with a three-stop gradient outline and children 14 dp
 * apart. highlighted swaps the fill to the highlight color and starts the gradient with the accent
 * at full strength.
 */
@Composable
fun GradientBorderBox(highlighted: Boolean, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(24.dp)
    val background = if (highlighted) AppColors.highlightColor() else AppColors.cardColor().copy(alpha = 0.96f)
    val border = if (highlighted) {
        listOf(AppColors.accentColor(), AppColors.borderColor().copy(alpha = 0.4f), AppColors.accentColor().copy(alpha = 0.5f))
    } else {
        listOf(AppColors.borderColor().copy(alpha = 0.9f), AppColors.accentColor().copy(alpha = 0.45f), AppColors.borderColor().copy(alpha = 0.75f))
    }
    // The background and the border follow the clip, so both keep the rounded corners; padding
    // comes last and only insets the children.
    Column(
        Modifier.fillMaxWidth().clip(shape).background(background).border(1.dp, Brush.linearGradient(border), shape)
            .padding(horizontal = 20.dp, vertical = 24.dp),
        Arrangement.spacedBy(14.dp),
        content = content,
    )
}

/** The Google button: logo and label on an outlined surface. */
@Composable
fun IconTextButton(text: String, onClick: () -> Unit, enabled: Boolean, modifier: Modifier? = null) {
    val dark = isDarkTheme()
    val shape = RoundedCornerShape(16.dp)
    // clickable sits before padding, so the whole 52 dp row, padding included, takes taps. The
    // fill is white on a light page and a translucent content color on a dark one.
    Row(
        (modifier ?: Modifier).fillMaxWidth().height(52.dp).clip(shape)
            .background(if (dark) AppColors.contentColor().copy(alpha = 0.45f) else Color.White)
            .border(1.dp, AppColors.borderColor().copy(alpha = if (dark) 0.8f else 0.95f), shape)
            .clickable(enabled, onClick = onClick).padding(horizontal = 16.dp),
        Arrangement.Center, Alignment.CenterVertically,
    ) {
        // Color.Unspecified leaves the logo in its own colors, without a tint.
        Icon(painterResource(R.drawable.ic_google_logo), null, Modifier.size(22.dp), tint = Color.Unspecified)
        Spacer(Modifier.width(12.dp))
        Text(text, color = AppColors.textColor(), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * Draws a 54 dp gradient button that shows a spinner instead of its label while loading.
 */
@Composable
fun GradientButton(text: String, onClick: () -> Unit, enabled: Boolean, loading: Boolean, modifier: Modifier? = null) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Pressing shrinks the button to 97 percent with a spring of stiffness 500, and releasing
    // springs it back to full size; a disabled button never shrinks.
    val scale by animateFloatAsState(if (pressed && enabled) 0.97f else 1.0f, spring(stiffness = 500f), label = "btnScale")
    val gradient = listOf(AppColors.accentStart, if (isDarkTheme()) AppColors.accentEnd else AppColors.accentEndLight)
    val shape = RoundedCornerShape(16.dp)
    val brush = if (enabled) {
        // The gradient spans a fixed 800 px from the left edge, so on a wider button the area past
        // 800 px stays in the end color.
        Brush.linearGradient(gradient, Offset.Zero, Offset(800f, 0f))
    } else {
        Brush.linearGradient(listOf(AppColors.borderColor(), AppColors.borderColor().copy(alpha = 0.7f)))
    }
    // scale comes before clip and background, so the whole drawn button shrinks. indication is
    // null, which leaves the scale as the only press feedback, and taps are ignored while the
    // button is disabled or loading.
    Box(
        (modifier ?: Modifier).fillMaxWidth().height(54.dp).scale(scale).clip(shape).background(brush)
            .clickable(interactionSource, null, enabled && !loading, onClick = onClick),
        Alignment.Center,
    ) {
        // The spinner and the label share the fixed height, so switching between them does not
        // resize the button.
        if (loading) {
            CircularProgressIndicator(Modifier.size(24.dp), Color.White, 2.5.dp)
        } else {
            Text(text, color = Color.White, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        }
    }
}

@Composable
fun LogoHeader(title: String, subtitle: String) {
    // Centers an 80 dp logo above the title and a muted subtitle, 20 dp and then 8 dp apart; the
    // subtitle is inset 12 dp more on each side.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painterResource(R.drawable.app_logo), null, Modifier.size(80.dp), contentScale = ContentScale.Fit)
        Spacer(Modifier.height(20.dp))
        Text(
            title, color = AppColors.textColor(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            subtitle, Modifier.padding(horizontal = 12.dp), AppColors.mutedTextColor(), textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** The error wins over the info message; with neither, the banner is hidden. */
@Composable
fun MessageBanner(error: String?, info: String?) {
    // Both keys go through localizedMessage. With error "auth_error_network" and info
    // "report_sent", only the network error text shows.
    val message = when {
        error != null -> localizedMessage(error)
        info != null -> localizedMessage(info)
        else -> null
    }
    // While the banner animates out, this content still recomposes with message already null, so
    // IconLabelSlot is called with null at that point.
    AnimatedVisibility(message != null, enter = fadeIn() + expandVertically(expandFrom = Alignment.Top)) {
        // IconLabelSlot returns a content lambda that is run with this AnimatedVisibility scope;
        // error != null is passed along with the message.
        IconLabelSlot(message, error != null)(this)
    }
}

@Composable
fun LabeledDivider(label: String, modifier: Modifier? = null) {
    // Both dividers take weight 1, so they split the width left after the label equally and the
    // label stays centered.
    Row((modifier ?: Modifier).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        HorizontalDivider(Modifier.weight(1f), color = AppColors.borderColor().copy(alpha = 0.6f))
        Text(
            label, Modifier.padding(horizontal = 16.dp), AppColors.labelColor(),
            style = MaterialTheme.typography.bodySmall,
        )
        HorizontalDivider(Modifier.weight(1f), color = AppColors.borderColor().copy(alpha = 0.6f))
    }
}

/**
 * Maps a message key to its string resource, or returns the key itself when unknown.
 */
@Composable
fun localizedMessage(key: String): String {
    // Unknown keys are shown as the raw key. auth_error_google_failed and google_sign_in_failed
    // share one resource.
    val resource: Int? = when (key) {
        "auth_error_password_mismatch" -> R.string.auth_error_password_mismatch
        "vip_purchase_success" -> R.string.vip_purchase_success
        "server_misconfigured" -> R.string.server_misconfigured
        "auth_error_fields_required" -> R.string.auth_error_fields_required
        "invalid_firebase_token" -> R.string.invalid_firebase_token
        "auth_error_network" -> R.string.auth_error_network
        "auth_error_invalid_credentials" -> R.string.auth_error_invalid_credentials
        "auth_error_google_config" -> R.string.auth_error_google_config
        "auth_error_google_failed" -> R.string.auth_error_google_failed
        "auth_error_email_in_use" -> R.string.auth_error_email_in_use
        "vip_restore_empty" -> R.string.vip_restore_empty
        "auth_verification_resent" -> R.string.auth_verification_resent
        "auth_error_not_signed_in" -> R.string.auth_error_not_signed_in
        "auth_sign_in_success" -> R.string.auth_sign_in_success
        "auth_error_email_not_verified" -> R.string.auth_error_email_not_verified
        "google_sign_in_failed" -> R.string.auth_error_google_failed
        "vip_billing_product_missing" -> R.string.vip_billing_product_missing
        "auth_error_play_services_missing" -> R.string.auth_error_play_services_missing
        "auth_error_google_no_token" -> R.string.auth_error_google_no_token
        "purchase_already_linked" -> R.string.purchase_already_linked
        "vip_billing_failed" -> R.string.vip_billing_failed
        "purchase_not_active" -> R.string.purchase_not_active
        "auth_reset_email_sent" -> R.string.auth_reset_email_sent
        "vip_restore_success" -> R.string.vip_restore_success
        "vip_billing_cancelled" -> R.string.vip_billing_cancelled
        "auth_error_user_not_found" -> R.string.auth_error_user_not_found
        "auth_verification_email_sent" -> R.string.auth_verification_email_sent
        "purchase_invalid" -> R.string.purchase_invalid
        "vip_catalog_load_failed" -> R.string.vip_catalog_load_failed
        "auth_error_weak_password" -> R.string.auth_error_weak_password
        "vip_billing_not_ready" -> R.string.vip_billing_not_ready
        "auth_sign_up_success" -> R.string.auth_sign_up_success
        "auth_account_deleted_success" -> R.string.auth_account_deleted_success
        "auth_error_reauth_required" -> R.string.auth_error_reauth_required
        "auth_error_delete_failed" -> R.string.auth_error_delete_failed
        "auth_error_generic" -> R.string.auth_error_generic
        "report_sent" -> R.string.report_sent
        else -> null
    }
    // stringResource runs only for known keys; an unknown key such as "quota_exceeded" comes back
    // unchanged and is shown as it is.
    return if (resource != null) stringResource(resource) else key
}

/** Below 6 characters 1, 6 to 7 is 2; from 8 on, 4 when digits and letters mix, else 3. */
@Composable
fun PasswordStrengthIndicator(password: String, modifier: Modifier? = null) {
    // For example, "abc12" gives 1, "abcdefgh" gives 3 and "abc12345" gives 4, while a 7-character
    // password is 2 whatever its characters.
    val strength = when {
        password.length < 6 -> 1
        password.length < 8 -> 2
        password.any(Char::isDigit) && password.any(Char::isLetter) -> 4
        else -> 3
    }
    // Strength 4, the only other value the code above can produce, takes the success color.
    val color = when (strength) {
        1 -> AppColors.error
        2 -> AppColors.warning
        3 -> AppColors.moderate
        else -> AppColors.success
    }
    // The bar is hidden for an empty password, which would otherwise show one filled segment. When
    // it appears, it slides down from half its height above its place.
    AnimatedVisibility(
        password.isNotEmpty(), modifier ?: Modifier,
        fadeIn(tween(250)) + slideInVertically(tween(280)) { -it / 2 },
    ) {
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(6.dp)) {
            // Four equal segments: the first strength of them take the level color and the rest a
            // faint border color, so strength 2 fills two.
            repeat(4) { i ->
                Box(
                    Modifier.weight(1f).height(4.dp).clip(RoundedCornerShape(2.dp))
                        .background(if (i < strength) color else AppColors.borderColor().copy(alpha = 0.4f))
                )
            }
        }
    }
}

/** A full screen with a back button, the logo header, the content in a card and optional actions below. */
@Composable
fun TitledScreen(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    modifier: Modifier? = null,
    actions: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The theme check happens here and is passed to GradientScreen along with the optional
    // modifier.
    val dark = isDarkTheme()
    GradientScreen(modifier, dark) {
        // The whole column scrolls, so the card and the actions below it stay reachable on short
        // screens.
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 16.dp),
            Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally,
        ) {
            // The full-width box keeps the back button at the start edge while the column centers
            // its other children.
            Box(Modifier.fillMaxWidth()) {
                IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = AppColors.textColor()) }
            }
            LogoHeader(title, subtitle)
            // The form card is never highlighted here.
            GradientBorderBox(false, content)
            // With no actions, nothing is drawn below the card.
            actions?.invoke()
        }
    }
}

@Composable
fun PromptAction(prompt: String, actionLabel: String, onAction: () -> Unit, modifier: Modifier? = null) {
    // The prompt and a bold accent text button sit centered together on one row.
    Row((modifier ?: Modifier).fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
        Text(prompt, color = AppColors.mutedTextColor(), style = MaterialTheme.typography.bodyMedium)
        TextButton(onAction) { Text(actionLabel, color = AppColors.accentColor(), fontWeight = FontWeight.Bold) }
    }
}
