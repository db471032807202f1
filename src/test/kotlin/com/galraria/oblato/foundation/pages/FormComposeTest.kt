/*
 * Runs a form with one required field, one optional field and two buttons through FormCompose on a
 * provided bus, and records what reaches the form's onEvent hook. It checks that Submit stays
 * disabled until the required field has text, and that submitting yields the onSubmitted event
 * built from the field's value. It also checks that onComponentEvent turns button clicks into
 * other events, and that an EmptyEvent reaches neither the hook nor the bus.
 */
package com.galraria.oblato.foundation.pages

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.galraria.oblato.foundation.components.ClickEvent
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.text.TextField
import com.galraria.oblato.foundation.events.EmptyEvent
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.EventBusImpl
import com.galraria.oblato.foundation.pages.form.form
import com.galraria.oblato.foundation.pages.ui.FormCompose
import com.galraria.oblato.ui.providers.LocalEventsBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class FormComposeTest {

    private data class Submitted(val name: Any?) : Event

    private data class Pinged(val by: String) : Event

    @Test
    fun fieldsGateSubmitAndEventsFlowThroughTheFormAndTheBus() = runComposeUiTest {
        val bus = EventBusImpl(1)
        val received = mutableListOf<Event>()
        val form = form {
            id = "f"
            components = listOf(
                TextField("name", required = true, placeholder = "Name"),
                TextField("note", placeholder = "Note"),
                TextButton("Ping"),
                TextButton("Quiet"),
            )
            onSubmitted = { Submitted(getFieldValue("name")) }
            // Maps each click to a new event; returning EmptyEvent for Quiet stands for no event
            // at all.
            onComponentEvent = { event ->
                val id = (event as ClickEvent).button.id
                if (id == "Quiet") EmptyEvent() else Pinged(id)
            }
            onEvent = { _, event -> received += event }
        }
        setContent { CompositionLocalProvider(LocalEventsBus provides bus) { FormCompose(form = form) } }

        // Submit stays disabled while the required Name field is empty; the optional Note field
        // does not count.
        onNodeWithText("Submit").assertIsNotEnabled()
        onNodeWithText("Name").performTextInput("Ann")
        onNodeWithText("Submit").assertIsEnabled().performClick()
        waitUntil { Submitted("Ann") in received }

        onNodeWithText("Ping").performClick()
        waitUntil { Pinged("Ping") in received }
        onNodeWithText("Quiet").performClick()
        waitForIdle()
        // The last event the bus kept is still Pinged, so the Quiet click put nothing on the bus.
        assertEquals(Pinged("Ping"), bus.events.replayCache.last())
        // Raw clicks are replaced by their mapped events, and no EmptyEvent reached the hook.
        assertTrue(received.none { it is ClickEvent || it is EmptyEvent })
    }
}
