/*
 * Holds the app's palette in three forms. Fixed ARGB constants live in AppColors. Composable
 * getters in AppColors pick a dark or light value from isDarkTheme() each time they are called.
 * Top-level vals and composables are aliases for those same values under other names. Several
 * top-level composables, such as cardColor and dividerColor, return one fixed dark colour whatever
 * the theme. They can therefore differ from the AppColors member with a similar name.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui4.isDarkTheme

/**
 * The app's one set of colours. The composable ones follow the theme of the page they are drawn on.
 */
object AppColors {
    val accentStart = Color(0xFF3D7BFF)
    val accentEnd = Color(0xFF7A5CFF)
    val warning = Color(0xFFFFB020)
    val backgroundTop = Color(0xFF0B1220)
    val backgroundBottom = Color(0xFF141E33)

    @Composable
    fun mutedTextColor(): Color = if (isDarkTheme()) Color(0xFF9AA4B2) else Color(0xFF5B6576)
    val accentEndLight = Color(0xFF5B8CFF)
    val success = Color(0xFF22C55E)
    val moderate = Color(0xFF84CC16)
    val error = Color(0xFFEF4444)
    /**
     * The properties error and Error would both compile to a JVM getter named getError and clash.
     * The JvmName gives this one a distinct getter.
     */
    @get:JvmName("getErrorColor")
    val Error = error
    val Accent = accentStart

    @Composable
    fun highlightColor(): Color = if (isDarkTheme()) Color(0xFF1C2A4A) else Color(0xFFE6EDFF)

    @Composable
    fun cardColor(): Color = if (isDarkTheme()) Color(0xFF151F36) else Color(0xFFF4F6FA)

    @Composable
    fun accentColor(): Color = accentStart

    @Composable
    fun borderColor(): Color = if (isDarkTheme()) Color(0xFF2A3754) else Color(0xFFD3DAE6)

    @Composable
    fun contentColor(): Color = if (isDarkTheme()) Color(0xFF1A2440) else Color(0xFFEEF2F8)

    @Composable
    fun textColor(): Color = if (isDarkTheme()) Color.White else backgroundTop

    @Composable
    fun labelColor(): Color = if (isDarkTheme()) Color(0xFFB4BECC) else Color(0xFF4A5568)

    @Composable
    fun textSecondary(): Color = mutedTextColor()

    /**
     * Unlike cardColor, this is a translucent overlay at 6 % white or 4 % black, so the background
     * shows through it.
     */
    @Composable
    fun card(): Color = if (isDarkTheme()) Color.White.copy(alpha = 0.06f) else Color.Black.copy(alpha = 0.04f)

    @Composable
    fun outline(): Color = if (isDarkTheme()) Color.White.copy(alpha = 0.12f) else Color.Black.copy(alpha = 0.12f)

    @Composable
    fun surface(): Color = if (isDarkTheme()) backgroundBottom else Color(0xFFE9EDF4)
}

val AccentColor = AppColors.accentStart
val PrimaryColor = AppColors.accentStart
val PrimaryAccent = AppColors.accentStart
val SecondaryAccent = AppColors.accentEnd
val SuccessColor = AppColors.success
val WarningColor = AppColors.warning
val ErrorColor = AppColors.error
val Smart = AppColors.success
val Disconnect = AppColors.error
/**
 * Neutral repeats the dark muted-text value as its own literal, so changing mutedTextColor leaves
 * it as it is.
 */
val Neutral = Color(0xFF9AA4B2)

@Composable
fun TextColor(): Color = AppColors.textColor()

@Composable
fun textPrimaryColor(): Color = AppColors.textColor()

@Composable
fun primaryTextColor(): Color = AppColors.textColor()

@Composable
fun textSecondaryColor(): Color = AppColors.mutedTextColor()

@Composable
fun secondaryTextColor(): Color = AppColors.mutedTextColor()

@Composable
fun inactiveColor(): Color = Color(0xFF6B7585)

/**
 * This top-level cardColor ignores the theme, unlike AppColors.cardColor, which switches between a
 * dark and a light value.
 */
@Composable
fun cardColor(): Color = Color(0xFF1A2540)

@Composable
fun dividerColor(): Color = Color(0xFF2A3550)

@Composable
fun panelBorderColor(): Color = Color(0xFF2A3550)

@Composable
fun navBarColor(): Color = Color(0xFF101A2C)

@Composable
fun sheetGradientTop(): Color = Color(0xFF18223A)

@Composable
fun sheetGradientBottom(): Color = Color(0xFF0F1728)
val ForegroundColor = AppColors.accentStart
val VipButtonTextColor = Color(0xFFFFFFFF)
