/*
 * Holds the back stack as an immutable route list in a StateFlow, plus the events that ask for a
 * push or a pop.
 */
package com.galraria.oblato.foundation.navigation

import com.galraria.oblato.foundation.events.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A place the [NaviHost] can show; its class picks the destination.
 */
interface Route

/**
 * With [launchSingleTop], a route equal to the top of the stack is not pushed again.
 */
data class NavOption(val launchSingleTop: Boolean = false)

data class NavigateToEvent(val target: Route, val navOption: NavOption? = null) : Event

/**
 * Asks the navigation host to go back one step.
 */
class PopStackEvent : Event

class NaviController {
    private val _backStack = MutableStateFlow<List<Route>>(emptyList())

    /**
     * The routes from the first to the one on top.
     */
    val backStack: StateFlow<List<Route>> get() = _backStack

    fun navigate(route: Route, navOption: NavOption? = null) {
        _backStack.update {
            // With stack [A, B] and single-top, pushing B leaves [A, B]; without it, or pushing A,
            // gives [A, B, B] or [A, B, A]. Routes compare with equals.
            if (navOption?.launchSingleTop == true && it.lastOrNull() == route) it else it + route
        }
    }

    /**
     * Pops the top route; the first route stays.
     */
    fun navigateBack() {
        _backStack.update { if (it.size > 1) it.dropLast(1) else it }
    }
}
