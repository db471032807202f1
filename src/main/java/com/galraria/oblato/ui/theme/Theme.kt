/*
 * Builds the library's Material 3 theme from two parts: a light or dark colour scheme chosen by
 * one flag, and a typography whose fifteen styles all use the bundled Noto Sans family. The flag
 * defaults to the theme provider read from composition, so a caller passes it only to override
 * that choice.
 */
package com.galraria.oblato.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.galraria.oblato.ui.providers.LocalThemeProvider
import oblato.shared.generated.resources.NotoSans_Black
import oblato.shared.generated.resources.NotoSans_Bold
import oblato.shared.generated.resources.NotoSans_ExtraLight
import oblato.shared.generated.resources.NotoSans_Light
import oblato.shared.generated.resources.NotoSans_Regular
import oblato.shared.generated.resources.NotoSans_SemiBold
import oblato.shared.generated.resources.NotoSans_Thin
import oblato.shared.generated.resources.Res
import org.jetbrains.compose.resources.Font

val darkBlue90 = Color(0xFF1B3A6B)
val orange90 = Color(0xFFE8710A)

private val LightColors = lightColorScheme(primary = darkBlue90, secondary = orange90)
/**
 * The dark scheme sets its own lighter primary and secondary instead of darkBlue90 and orange90;
 * every other colour comes from Material's dark defaults.
 */
private val DarkColors = darkColorScheme(primary = Color(0xFFA8C7FA), secondary = Color(0xFFFFB77C))

/**
 * Composable because the resources Font function it calls is composable; each of seven weights
 * maps to its own font file.
 */
@Composable
private fun notoSans(): FontFamily = FontFamily(
    Font(Res.font.NotoSans_Thin, FontWeight.Thin),
    Font(Res.font.NotoSans_ExtraLight, FontWeight.ExtraLight),
    Font(Res.font.NotoSans_Light, FontWeight.Light),
    Font(Res.font.NotoSans_Regular, FontWeight.Normal),
    Font(Res.font.NotoSans_SemiBold, FontWeight.SemiBold),
    Font(Res.font.NotoSans_Bold, FontWeight.Bold),
    Font(Res.font.NotoSans_Black, FontWeight.Black),
)

/**
 * Swaps only the font family and keeps the style's size, weight, spacing and line height.
 */
private fun TextStyle.with(family: FontFamily) = copy(fontFamily = family)

@Composable
fun OblaToTheme(
    darkTheme: Boolean = LocalThemeProvider.current.isDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Nothing here is remembered, so the family and typography are rebuilt each time OblaToTheme
    // composes.
    val family = notoSans()
    // Material's default styles supply every metric; below, only the family is replaced.
    val base = Typography()
    // All fifteen slots are listed, because a slot left out would keep the default family instead
    // of Noto Sans.
    val typography = Typography(
        displayLarge = base.displayLarge.with(family), displayMedium = base.displayMedium.with(family),
        displaySmall = base.displaySmall.with(family), headlineLarge = base.headlineLarge.with(family),
        headlineMedium = base.headlineMedium.with(family), headlineSmall = base.headlineSmall.with(family),
        titleLarge = base.titleLarge.with(family), titleMedium = base.titleMedium.with(family),
        titleSmall = base.titleSmall.with(family), bodyLarge = base.bodyLarge.with(family),
        bodyMedium = base.bodyMedium.with(family), bodySmall = base.bodySmall.with(family),
        labelLarge = base.labelLarge.with(family), labelMedium = base.labelMedium.with(family),
        labelSmall = base.labelSmall.with(family),
    )
    // A true darkTheme picks DarkColors and false picks LightColors; content is drawn inside this
    // theme.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = typography,
        content = content,
    )
}
