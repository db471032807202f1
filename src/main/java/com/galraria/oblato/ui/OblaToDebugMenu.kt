/*
 * Resolves the shared event bus and navigation controller from Koin, keeps a dark-theme flag that
 * events on the bus update, and hands the bus and the theme to every screen below it through
 * composition locals.
 */
package com.galraria.oblato.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.galraria.oblato.foundation.events.ChangeThemeRequest
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.foundation.navigation.NaviController
import com.galraria.oblato.navigation.Home
import com.galraria.oblato.navigation.OblaToNaviHost
import com.galraria.oblato.ui.providers.LocalEventsBus
import com.galraria.oblato.ui.providers.LocalThemeProvider
import com.galraria.oblato.ui.providers.ThemeProvider
import com.galraria.oblato.ui.theme.OblaToTheme
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.mp.KoinPlatform

/**
 * The library's UI: its navigation host from Home, in its theme, on the bus Koin holds. A
 * ChangeThemeRequest on the bus turns the theme dark or light.
 */
@Composable
fun DebugMenu() {
    // remember limits the Koin lookup to the first composition, so later recompositions reuse the
    // same instances.
    val eventBus = remember { KoinPlatform.getKoin().get<EventBus>() }
    val naviController = remember { KoinPlatform.getKoin().get<NaviController>() }
    // Starts light, and only a ChangeThemeRequest changes it; the value is lost once this
    // composable leaves the composition.
    var darkTheme by remember { mutableStateOf(false) }
    // Keyed on the bus, so collection lasts as long as this stays composed and restarts only if
    // the bus instance changes.
    LaunchedEffect(eventBus) {
        eventBus.events.filterIsInstance<ChangeThemeRequest>().collect { darkTheme = it.darkTheme }
    }
    // ThemeProvider gets a lambda rather than a value, so each read sees the current darkTheme
    // without rebuilding the provider.
    CompositionLocalProvider(
        LocalEventsBus provides eventBus,
        LocalThemeProvider provides ThemeProvider { darkTheme },
    ) {
        OblaToTheme {
            OblaToNaviHost(startingRoute = Home, naviController = naviController)
        }
    }
}
