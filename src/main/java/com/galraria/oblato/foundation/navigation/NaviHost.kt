/*
 * Maps route classes to what they draw and renders the back stack held by a NaviController.
 * NaviHost rebuilds the graph on every composition, pushes the starting route once into an empty
 * stack, and collects the stack as state. Only the topmost Screen is drawn, with the overlays
 * above it drawn in stack order; unregistered routes draw nothing.
 */
package com.galraria.oblato.foundation.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import kotlin.reflect.KClass

sealed class Destination {
    class Screen(val content: @Composable (Route) -> Unit) : Destination()

    class Overlay(
        val sheet: Boolean,
        val onDismissRequest: (() -> Unit)?,
        val content: @Composable (Route, Modifier) -> Unit,
    ) : Destination()
}

/**
 * Declares what each route class shows: a screen, a dialog over it or a bottom sheet over it. A
 * missing onDismissRequest goes back one step.
 */
class NaviGraphBuilder {
    /**
     * PublishedApi lets the public inline register functions reach this internal map; registering
     * a class again replaces its earlier entry.
     */
    @PublishedApi
    internal val destinations = mutableMapOf<KClass<out Route>, Destination>()

    inline fun <reified T : Route> composable(noinline content: @Composable (T) -> Unit) {
        // NaviHost looks routes up by exact class, so only routes of class T reach this cast.
        destinations[T::class] = Destination.Screen { route -> content(route as T) }
    }

    inline fun <reified T : Route> dialog(
        noinline onDismissRequest: (() -> Unit)? = null,
        noinline content: @Composable (T, Modifier) -> Unit,
    ) {
        destinations[T::class] =
            Destination.Overlay(false, onDismissRequest) { route, modifier -> content(route as T, modifier) }
    }

    inline fun <reified T : Route> bottomSheet(
        noinline onDismissRequest: (() -> Unit)? = null,
        noinline content: @Composable (T, Modifier) -> Unit,
    ) {
        destinations[T::class] =
            Destination.Overlay(true, onDismissRequest) { route, modifier -> content(route as T, modifier) }
    }
}

/**
 * Shows the topmost screen of the back stack, with the dialogs and sheets above it on top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NaviHost(
    modifier: Modifier = Modifier,
    startingRoute: Route,
    naviController: NaviController,
    builder: NaviGraphBuilder.() -> Unit,
) {
    val graph = NaviGraphBuilder().apply(builder)
    // Keyed on the controller, the push runs once per controller and only when its stack is empty.
    remember(naviController) {
        if (naviController.backStack.value.isEmpty()) naviController.navigate(startingRoute)
    }
    val stack by naviController.backStack.collectAsState()
    // For [Home screen, sheet, Report screen, dialog] this is 2, so Report and the dialog show and
    // the sheet at 1 does not; with no Screen it is -1 and every overlay shows.
    val screenIndex = stack.indexOfLast { graph.destinations[it::class] is Destination.Screen }

    Box(modifier = modifier) {
        stack.forEachIndexed { index, route ->
            key(index, route) {
                when (val destination = graph.destinations[route::class]) {
                    is Destination.Screen -> if (index == screenIndex) destination.content(route)
                    is Destination.Overlay -> if (index > screenIndex) {
                        val dismiss = destination.onDismissRequest ?: { naviController.navigateBack() }
                        if (destination.sheet) {
                            ModalBottomSheet(onDismissRequest = dismiss) { destination.content(route, Modifier) }
                        } else {
                            Dialog(onDismissRequest = dismiss) { destination.content(route, Modifier) }
                        }
                    }
                    null -> {}
                }
            }
        }
    }
}
