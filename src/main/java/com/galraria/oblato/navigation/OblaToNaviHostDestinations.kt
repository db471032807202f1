/*
 * Supplies composable content for each app route: screens take only their route, while dialog and
 * sheet content also takes a Modifier, matching the shapes NaviGraphBuilder registers. No
 * destination calls a controller to navigate; the halt dialogs raise AggregateEvents on the bus
 * from LocalEventsBus, and the debug menu rows map their own Clicked and ToggleStateChange events
 * into NavigateToEvent and ChangeThemeRequest. An EventBusImpl passes an aggregate's parts on one
 * at a time in argument order, so collectors see PopStackEvent before the abort or continue event.
 * The Report Issue screen hosts a StepperPageById inside the OblaToCompose frame.
 */
package com.galraria.oblato.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Api
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.Language
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.features.halt.AbortEvent
import com.galraria.oblato.features.halt.ContinueRequestEvent
import com.galraria.oblato.features.halt.ContinueResponseEvent
import com.galraria.oblato.features.halt.ui.RequestHaltBody
import com.galraria.oblato.features.halt.ui.ResponseHaltBody
import com.galraria.oblato.foundation.components.asIcon
import com.galraria.oblato.foundation.components.asPlainText
import com.galraria.oblato.foundation.events.ChangeThemeRequest
import com.galraria.oblato.foundation.events.Clicked
import com.galraria.oblato.foundation.events.ToggleStateChange
import com.galraria.oblato.foundation.events.aggregate
import com.galraria.oblato.foundation.navigation.NavigateToEvent
import com.galraria.oblato.foundation.navigation.PopStackEvent
import com.galraria.oblato.foundation.pages.navigation.StepperPageById
import com.galraria.oblato.models.IconLabelNavRow
import com.galraria.oblato.models.IconLabelToggleRow
import com.galraria.oblato.ui.DebuggingMenu
import com.galraria.oblato.ui.OblaToCompose
import com.galraria.oblato.ui.OblaToHomeRoute
import com.galraria.oblato.ui.providers.LocalEventsBus
import com.galraria.oblato.ui.providers.LocalThemeProvider
import kotlinx.coroutines.launch

/**
 * Composable content for the destinations of the OblaTo navigation host.
 */
internal object OblaToNaviHostDestinations {

    /**
     * The Home destination takes nothing from its route argument.
     */
    internal val HomeScreen: @Composable (Home) -> Unit =
        { _ ->
            OblaToHomeRoute()
        }

    /**
     * The stepper page is looked up by the route's stepperId and receives the route's args as
     * given. It fills the screen with 16dp side padding.
     */
    internal val ReportIssueScreen: @Composable (ReportIssueRoute) -> Unit =
        { route ->

            OblaToCompose(
                title = "Report Issue",
                body = {
                    StepperPageById(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp),
                        stepperId = route.stepperId,
                        args = route.stepperArgs
                    )
                }
            )

        }

    /**
     * Bus and scope are read inside the composable because CompositionLocals and remembered scopes
     * are only available during composition. The click callbacks then reuse them.
     */
    internal val RequestAPIHaltDialog: @Composable (RequestAPIHaltRoute, Modifier) -> Unit =
        { route, modifier ->
            val eventBus = LocalEventsBus.current
            val scope = rememberCoroutineScope()
            RequestHaltBody(
                modifier = modifier,
                request = route.request,
                onAbort = {
                    scope.launch {
                        // Popping the halt screen and aborting travel as one aggregated event, so
                        // listeners get both together. The launch uses a scope from
                        // rememberCoroutineScope, which is cancelled once this destination leaves
                        // composition.
                        eventBus.raiseEvent(
                            aggregate(
                                PopStackEvent(),
                                AbortEvent("Request aborted by user")
                            )
                        )
                    }
                },
                onContinue = { updatedRequest ->
                    scope.launch {
                        // Pops this screen and resumes with the request the body hands back, in a
                        // single aggregated event.
                        eventBus.raiseEvent(
                            aggregate(
                                PopStackEvent(),
                                ContinueRequestEvent(updatedRequest)
                            )
                        )
                    }
                }
            )

        }

    /**
     * Response counterpart of the request halt screen. The response is read from the route on
     * every use rather than cached.
     */
    internal val ResponseAPIHaltDialog: @Composable (ResponseAPIHaltRoute, Modifier) -> Unit =
        { route, modifier ->
            val eventBus = LocalEventsBus.current
            val scope = rememberCoroutineScope()

            ResponseHaltBody(
                modifier = modifier,
                response = route.response,
                onAbort = {
                    scope.launch {
                        // Uses the same abort message as cancelling a request halt, so listeners
                        // cannot tell the two cases apart by message.
                        eventBus.raiseEvent(
                            aggregate(
                                PopStackEvent(),
                                AbortEvent("Request aborted by user")
                            )
                        )
                    }
                },
                onContinue = { updatedRequest ->
                    scope.launch {
                        // Pops this screen and resumes with the response held by the route, in a
                        // single aggregated event.
                        eventBus.raiseEvent(
                            aggregate(
                                PopStackEvent(),
                                ContinueResponseEvent(route.response)
                            )
                        )
                    }
                }
            )


        }

    /**
     * Each row turns its own events into app events: Clicked becomes NavigateToEvent, and the Dark
     * Mode toggle's ToggleStateChange becomes ChangeThemeRequest with the new state. Any other
     * event is returned unchanged so it keeps propagating.
     */
    internal val DebugMenuSheet: @Composable (
        DebugMenuRoute, Modifier
    ) -> Unit =
        { _, modifier ->
            DebuggingMenu(
                modifier = modifier,
                items = listOf(
                    IconLabelNavRow(
                        key = "ReportIssue",
                        icon = Icons.Outlined.BugReport.asIcon(),
                        label = "Report Issue".asPlainText(),
                        onEvent = { _, currentEvent ->
                            when (currentEvent) {
                                is Clicked -> NavigateToEvent(ReportIssueRoute())
                                else -> currentEvent
                            }
                        }
                    ),
                    IconLabelToggleRow(
                        key = "Halt",
                        icon = Icons.Outlined.Api.asIcon(),
                        label = "API Halt".asPlainText(),
                        onEvent = { _, currentEvent ->
                            when (currentEvent) {
                                is Clicked -> NavigateToEvent(ReportIssueRoute())
                                else -> currentEvent
                            }
                        }
                    ),
                    IconLabelToggleRow(
                        key = "Theme",
                        icon = Icons.Outlined.DarkMode.asIcon(),
                        label = "Dark Mode".asPlainText(),
                        initialValue = LocalThemeProvider.current.isDarkTheme(),
                        onEvent = { _, currentEvent ->
                            when (currentEvent) {
                                is ToggleStateChange -> ChangeThemeRequest(currentEvent.newState)
                                else -> currentEvent
                            }
                        }
                    ),
                    IconLabelNavRow(
                        key = "Language",
                        icon = Icons.Outlined.Language.asIcon(),
                        label = "Language".asPlainText(),
                        onEvent = { _, currentEvent ->
                            when (currentEvent) {
                                is Clicked -> NavigateToEvent(ReportIssueRoute())
                                else -> currentEvent
                            }
                        }
                    ),
                )
            )

        }

    /**
     * Has the overlay signature of route and Modifier like the other dialog content, so it fits
     * dialog or bottomSheet registration.
     */
    internal val SettingsDialog: @Composable (
        SettingsRoute, Modifier
    ) -> Unit =
        { _, _ ->
        }
}
