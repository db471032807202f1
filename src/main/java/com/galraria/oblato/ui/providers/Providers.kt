/*
 * Composition locals that pass the event bus and the dark-theme choice down the Compose tree;
 * unless a caller provides one, the bus comes from Koin and the theme is never dark.
 */
package com.galraria.oblato.ui.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.galraria.oblato.foundation.events.EventBus
import org.koin.mp.KoinPlatform

/**
 * The one bus of the library: unless a caller provides another, the one Koin holds.
 */
val LocalEventsBus: ProvidableCompositionLocal<EventBus> =
    staticCompositionLocalOf { KoinPlatform.getKoin().get<EventBus>() }

fun interface ThemeProvider {
    fun isDarkTheme(): Boolean
}

/**
 * Dynamic local, so when a provider changes, only the composables that read it recompose; the
 * default always answers false.
 */
val LocalThemeProvider: ProvidableCompositionLocal<ThemeProvider> =
    compositionLocalOf { ThemeProvider { false } }
