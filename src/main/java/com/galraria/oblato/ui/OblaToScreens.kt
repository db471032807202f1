/*
 * Draws the library's entry button and the frame its screens share, and turns their clicks into
 * events on the bus. raiser wraps the bus from the composition in a coroutine launcher. The home
 * button raises a NavigateToEvent to the debug menu, and the back arrow raises a PopStackEvent.
 */
package com.galraria.oblato.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.components.ui.Component
import com.galraria.oblato.foundation.components.ui.TitleLargeText
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.navigation.NavigateToEvent
import com.galraria.oblato.foundation.navigation.PopStackEvent
import com.galraria.oblato.navigation.DebugMenuRoute
import com.galraria.oblato.ui.providers.LocalEventsBus
import kotlinx.coroutines.launch
import oblato.shared.generated.resources.Res
import oblato.shared.generated.resources.oblato_logo
import org.jetbrains.compose.resources.painterResource

/**
 * Composable because it reads a composition local and remembers a scope, so it must be called
 * while composing, never from inside a click handler. Each raise launches in that scope, which
 * lets a plain click handler raise events; the scope is cancelled when the calling composable
 * leaves the composition.
 */
@Composable
private fun raiser(): (Event) -> Unit {
    val eventBus: EventBus = LocalEventsBus.current
    val scope = rememberCoroutineScope()
    return { event -> scope.launch { eventBus.raiseEvent(event) } }
}

/**
 * The start of the library's UI: a button in the corner that opens the debug menu.
 */
@Composable
fun OblaToHomeRoute() {
    // Taken while composing, so the onClick below only calls the returned function.
    val raise = raiser()
    // BottomEnd puts the button in the bottom end corner (bottom right in left-to-right layouts),
    // 16dp in from the edges.
    Box(modifier = Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomEnd) {
        ExtendedFloatingActionButton(
            onClick = { raise(NavigateToEvent(DebugMenuRoute)) },
            icon = { Icon(painterResource(Res.drawable.oblato_logo), contentDescription = null) },
            text = { Text("Debug Menu") },
        )
    }
}

/**
 * A full screen with a back button and a [title] above its [body].
 */
@Composable
fun OblaToCompose(title: String, body: @Composable ColumnScope.() -> Unit) {
    val raise = raiser()
    Surface(modifier = Modifier.fillMaxSize()) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only raises a PopStackEvent; this composable never changes the back stack
                // itself.
                IconButton(onClick = { raise(PopStackEvent()) }) {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Back")
                }
                TitleLargeText(text = title)
            }
            // body runs in this Column's scope, so its children stack under the title row with no
            // padding or scrolling added here.
            body()
        }
    }
}

/**
 * The debug menu's rows, one under the other.
 */
@Composable
fun DebuggingMenu(modifier: Modifier = Modifier, items: List<Component>) {
    // The caller's modifier comes first, so its settings apply outside this fill, padding and
    // scroll; the title scrolls along with the items.
    Column(modifier = modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState())) {
        TitleLargeText(text = "Debug Menu")
        // Each item is drawn by the ui Component composable, while the foundation Component
        // imported alongside it is the item type.
        items.forEach { Component(component = it) }
    }
}
