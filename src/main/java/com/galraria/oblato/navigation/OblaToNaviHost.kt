/*
 * Hosts the app's navigation graph and turns events from the shared event bus into navigation
 * calls. While the composable is in composition, a coroutine collects bus events and maps
 * navigate, pop, halt and issue-report events onto the given naviController; other events are
 * ignored. The NaviHost block registers each route type as a screen, dialog or bottom sheet and
 * renders its content. The event listener and the dismiss and button callbacks inside the graph
 * all drive the same naviController.
 */
package com.galraria.oblato.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.galraria.oblato.features.halt.RequestHaltEvent
import com.galraria.oblato.features.halt.ResponseHaltEvent
import com.galraria.oblato.features.reporting.IssueReportFailedDialogContent
import com.galraria.oblato.features.reporting.ReportIssueResponse
import com.galraria.oblato.features.reporting.IssueReportSuccessDialogContent
import com.galraria.oblato.features.reporting.navigation.IssueReportFailedDialog
import com.galraria.oblato.features.reporting.navigation.IssueReportSuccessDialog
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.foundation.navigation.NavigateToEvent
import com.galraria.oblato.foundation.navigation.NaviController
import com.galraria.oblato.foundation.navigation.NaviHost
import com.galraria.oblato.foundation.navigation.PopStackEvent
import com.galraria.oblato.foundation.navigation.Route
import com.galraria.oblato.navigation.OblaToNaviHostDestinations.DebugMenuSheet
import com.galraria.oblato.navigation.OblaToNaviHostDestinations.HomeScreen
import com.galraria.oblato.navigation.OblaToNaviHostDestinations.ReportIssueScreen
import com.galraria.oblato.navigation.OblaToNaviHostDestinations.RequestAPIHaltDialog
import com.galraria.oblato.navigation.OblaToNaviHostDestinations.ResponseAPIHaltDialog
import com.galraria.oblato.navigation.OblaToNaviHostDestinations.SettingsDialog
import com.galraria.oblato.ui.providers.LocalEventsBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun OblaToNaviHost(
    modifier: Modifier = Modifier,
    startingRoute: Route,
    naviController: NaviController,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
) {
    // The bus comes from the composition local, so whichever bus the surrounding UI provides is
    // the one listened to.
    val eventBus: EventBus = LocalEventsBus.current

    // Keyed on the bus: if a different bus is provided, onDispose cancels the old listener and a
    // new one is launched, so only one listener runs per bus.
    DisposableEffect(key1 = eventBus) {

        // The collection runs on Dispatchers.Default, so every naviController call made from an
        // event happens on that dispatcher rather than in a composable callback.
        val eventListener = coroutineScope.launch(Dispatchers.Default) {
            // Events are handled one at a time in arrival order; collect only returns when the job
            // is cancelled.
            eventBus.events.collect {
                println("OblaToNaviHost: Received event: $it")
                // ReportIssueResponse picks its dialog by link: an empty link opens the failure
                // dialog with a fixed message, and a non-empty link opens the success dialog
                // showing that link.
                when (it) {
                    is NavigateToEvent -> naviController.navigate(
                        route = it.target,
                        navOption = it.navOption
                    )
                    is PopStackEvent -> naviController.navigateBack()
                    is RequestHaltEvent -> naviController.navigate(RequestAPIHaltRoute(it.request))
                    is ResponseHaltEvent -> naviController.navigate(ResponseAPIHaltRoute(it.response))
                    is ReportIssueResponse -> naviController.navigate(
                        if (it.link.isEmpty()) IssueReportFailedDialog("Unable to report the issue")
                        else IssueReportSuccessDialog(it.link)
                    )
                    else -> {}
                }
                // Logged only after the matching navigation call has returned.
                println("OblaToNaviHost: consumed event: $it")
            }
        }
        // Cancelling the job stops collection when the host leaves composition or the bus changes,
        // so a disposed host no longer reacts to events.
        onDispose {
            println("Disposing event listener")
            eventListener.cancel()
        }

    }



    NaviHost(
        modifier = modifier,
        startingRoute = startingRoute,
        naviController = naviController
    ) {
        composable<Home> { route ->
            HomeScreen(route)
        }
        composable<ReportIssueRoute> { route ->
            ReportIssueScreen(route)
        }
        dialog<RequestAPIHaltRoute> { route, modifier ->
            RequestAPIHaltDialog(route, modifier)
        }
        dialog<ResponseAPIHaltRoute> { route, modifier ->
            ResponseAPIHaltDialog(route, modifier)
        }
        // Dismissing the sheet pops it off the stack.
        bottomSheet<DebugMenuRoute>(
            onDismissRequest = {
                naviController.navigateBack()
            }
        ) { route, modifier ->
            DebugMenuSheet(route, modifier)
        }
        dialog<SettingsRoute> { route, modifier ->
            SettingsDialog(route, modifier)
        }
        // Dismissal and both buttons pop back, so every way of closing the failure dialog removes
        // it from the stack.
        dialog<IssueReportFailedDialog>(
            onDismissRequest = {
                naviController.navigateBack()
            }
        ) { route, _ ->
            IssueReportFailedDialogContent(
                errorMessage = route.errorMessage,
                onNegativeAction = {
                    naviController.navigateBack()
                },
                onPositiveAction = {
                    naviController.navigateBack()
                }
            )
        }
        // Only dismissal and the positive button pop back; the negative button does nothing, so
        // the success dialog stays open.
        dialog<IssueReportSuccessDialog>(
            onDismissRequest = {
                naviController.navigateBack()
            }
        ) { route, _ ->
            IssueReportSuccessDialogContent(
                reportLink = route.reportLink,
                onNegativeAction = {},
                onPositiveAction = {
                    naviController.navigateBack()
                }
            )
        }
    }
}
