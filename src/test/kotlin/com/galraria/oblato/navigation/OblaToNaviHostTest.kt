/*
 * Drives the navigation host through one shared event bus, which the host reads through
 * LocalEventsBus. Each test raises events on that bus and then waits on the rendered texts or
 * reads the NaviController back stack. The first test checks that an aggregate event reaches every
 * collector split into its parts. The second walks screens, dialogs and sheets and checks what
 * stays on the stack. The third blocks a request in OblaToApiHaltInterceptor on another thread
 * until a dialog button releases it.
 */
package com.galraria.oblato.navigation

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.galraria.oblato.features.halt.OblaToApiHaltInterceptor
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.features.reporting.ReportIssueResponse
import com.galraria.oblato.features.reporting.navigation.IssueReportFailedDialog
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.EventBusImpl
import com.galraria.oblato.foundation.events.aggregate
import com.galraria.oblato.foundation.navigation.NaviController
import com.galraria.oblato.foundation.navigation.NavigateToEvent
import com.galraria.oblato.foundation.navigation.PopStackEvent
import com.galraria.oblato.ui.providers.LocalEventsBus
import com.galraria.oblato.ui.theme.OblaToTheme
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class OblaToNaviHostTest {
    private val bus = EventBusImpl(1)
    private val controller = NaviController()
    private val request = HashHttpRequest(id = "1", url = "http://localhost/items", method = HashHttpMethod.GET, timestamp = 0)

    /**
     * Builds the host inside the bus provider and the theme, starting on Home, so the back stack
     * read by the last assert begins with Home.
     */
    private fun ComposeUiTest.host() = setContent {
        CompositionLocalProvider(LocalEventsBus provides bus) {
            OblaToTheme { OblaToNaviHost(startingRoute = Home, naviController = controller) }
        }
    }

    /**
     * runBlocking lets the non-suspending test body finish raiseEvent before it checks the UI.
     */
    private fun ComposeUiTest.raise(event: Event) = runBlocking { bus.raiseEvent(event) }

    /**
     * Polls for up to five seconds until a node whose text equals text is present (shown = true)
     * or gone (shown = false). The unmerged tree is searched so texts inside merged rows and
     * buttons are found too.
     */
    private fun ComposeUiTest.awaitText(text: String, shown: Boolean = true) =
        waitUntil(timeoutMillis = 5_000) { onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() == shown }

    @Test
    fun aggregateReachesEveryCollectorAsItsParts() = runBlocking {
        // Both collectors start UNDISPATCHED, so each is subscribed to bus.events before the event
        // is raised; started later, they could miss it and hang in take(2).
        val collectors = List(2) { async(start = CoroutineStart.UNDISPATCHED) { bus.events.take(2).toList() } }
        val pop = PopStackEvent()
        val cont = NavigateToEvent(Home)
        // The one aggregate must reach each collector as two separate events, pop first and then
        // navigate.
        bus.raiseEvent(aggregate(pop, cont))
        collectors.forEach { assertEquals(listOf(pop, cont), it.await()) }
    }

    @Test
    fun routesOpenAsScreensDialogsAndSheetsAndGoBack() = runComposeUiTest {
        host()
        awaitText("Debug Menu")
        raise(NavigateToEvent(DebugMenuRoute))
        awaitText("Report Issue")
        // Popping closes the DebugMenuRoute entry opened just above, so its Report Issue text must
        // disappear.
        raise(PopStackEvent())
        awaitText("Report Issue", shown = false)
        // A response carrying a link shows that link in a dialog, which the OK button dismisses.
        raise(ReportIssueResponse("http://localhost/items/7"))
        awaitText("http://localhost/items/7")
        onNodeWithText("OK").performClick()
        awaitText("http://localhost/items/7", shown = false)
        // An empty link shows the failure dialog instead, and that dialog remains on the stack as
        // IssueReportFailedDialog in the final check.
        raise(ReportIssueResponse(""))
        awaitText("Issue report failed")
        raise(NavigateToEvent(SettingsRoute))
        raise(NavigateToEvent(ResponseAPIHaltRoute(HashHttpResponse(requestId = "1", status = HashHttpStatus(404, "Not Found"), timestamp = 0))))
        awaitText("Response Details")
        // The popped debug menu and the dismissed link dialog are gone, leaving Home, the failure
        // dialog, settings and the halt route in that order.
        assertEquals(listOf(Home::class, IssueReportFailedDialog::class, SettingsRoute::class, ResponseAPIHaltRoute::class),
            controller.backStack.value.map { it::class })
    }

    @Test
    fun haltedRequestWaitsForTheDialog() = runComposeUiTest {
        host()
        val interceptor = OblaToApiHaltInterceptor(bus)
        // Each round releases one halted request: Continue lets haltRequest return, while Abort
        // makes it throw with the given message.
        for ((button, expected) in listOf("Continue" to "returned", "Abort" to "Request aborted by user")) {
            val outcome = AtomicReference<String>()
            // haltRequest blocks until a dialog button is pressed, so it runs on its own thread.
            // outcome stays null until the call returns ("returned") or throws (its message).
            thread { outcome.set(runCatching { runBlocking { interceptor.haltRequest(request) } }.fold({ "returned" }, { it.message })) }
            awaitText("Request Details")
            // Still null while the dialog is showing, which proves the request does not finish
            // before a button is pressed.
            assertTrue(outcome.get() == null)
            onNodeWithText(button).performClick()
            waitUntil(timeoutMillis = 5_000) { outcome.get() != null }
            assertEquals(expected, outcome.get())
            awaitText("Request Details", shown = false)
        }
    }
}
