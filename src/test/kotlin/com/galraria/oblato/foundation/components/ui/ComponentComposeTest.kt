/*
 * Composes every component kind through the Component dispatcher and checks what is drawn. The
 * first test builds one component of each kind, plus a BaseComponent subclass that has no
 * renderer. It expects each component's text to appear and expects a class name to show only for
 * the unknown one. It then checks that a click on the icon button is emitted by the button itself.
 * The second test measures layout: a vertical divider's size, text alignment inside a fixed width,
 * and a colour passed to body text.
 */
package com.galraria.oblato.foundation.components.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.unit.dp
import com.galraria.oblato.foundation.ContentAlignment
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.galraria.oblato.foundation.components.BaseComponent
import com.galraria.oblato.foundation.components.ClickEvent
import com.galraria.oblato.foundation.components.ComponentWrapper
import com.galraria.oblato.foundation.components.Container
import com.galraria.oblato.foundation.components.IconButton
import com.galraria.oblato.foundation.components.PlainText
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.asIcon
import com.galraria.oblato.foundation.components.asPlainText
import com.galraria.oblato.foundation.components.groups.ColumnGroup
import com.galraria.oblato.foundation.components.groups.RowGroup
import com.galraria.oblato.foundation.components.selection.DropDownField
import com.galraria.oblato.foundation.components.text.TextField
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.EventBusImpl
import com.galraria.oblato.foundation.pages.form.form
import com.galraria.oblato.models.HorizontalDivider
import com.galraria.oblato.models.IconLabelNavRow
import com.galraria.oblato.models.IconLabelToggleRow
import com.galraria.oblato.models.VerticalDivider
import com.galraria.oblato.models.tallSpace
import com.galraria.oblato.ui.providers.LocalEventsBus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalTestApi::class, DelicateCoroutinesApi::class)
class ComponentComposeTest {

    /**
     * A component with no rendering of its own; the test expects its class name to be drawn in its
     * place.
     */
    private class Unknown : BaseComponent("unknown")

    @Test
    fun drawsEveryKindAndMissingComponentOnlyForUnknownOnes() = runComposeUiTest {
        val icon = Icons.Rounded.Add.asIcon()
        val iconButton = IconButton("plus", icon = icon)
        val components = listOf(
            Container("c", "in a container".asPlainText()),
            ComponentWrapper("w", "Wrapped".asPlainText(), TextField("wf", placeholder = "wrapped field")),
            DropDownField("d", label = "Choice", options = listOf(PlainText(text = "One"))),
            form { id = "f"; components = listOf("inside a form".asPlainText()) },
            IconLabelNavRow("nav", icon, "Nav row".asPlainText()),
            IconLabelToggleRow("toggle", icon, "Toggle row".asPlainText()),
            TextButton("Tap"),
            iconButton,
            VerticalDivider(1f),
            HorizontalDivider(1f),
            tallSpace(4f),
            RowGroup("r", children = listOf("in a row".asPlainText())),
            ColumnGroup("col", children = listOf("in a column".asPlainText())),
            Unknown(),
        )
        setContent {
            // A fresh bus is provided here instead of the default, which would fetch the bus from
            // Koin.
            CompositionLocalProvider(LocalEventsBus provides EventBusImpl(1)) {
                Column { components.forEach { Component(component = it) } }
            }
        }
        /**
         * "Submit" does not appear in the form's component list; the form adds it itself.
         */
        listOf("in a container", "Wrapped", "wrapped field", "Choice", "inside a form", "Submit", "Nav row",
            "Toggle row", "Tap", "in a row", "in a column", "Unknown").forEach { onNodeWithText(it).assertExists() }
        /**
         * No known kind may show its class name; only Unknown, dropped from this list, is allowed
         * to.
         */
        components.dropLast(1).forEach { onNodeWithText(it::class.simpleName!!).assertDoesNotExist() }

        var event: Event? = null
        /**
         * UNDISPATCHED runs the collector up to first() straight away, so it is already listening
         * before the click; the icon button is itself a flow of its events.
         */
        val job = GlobalScope.launch(start = CoroutineStart.UNDISPATCHED) { event = iconButton.first() }
        onNodeWithTag("plus").performClick()
        /**
         * waitUntil polls until the collector has stored the click event.
         */
        waitUntil { event != null }
        /**
         * GlobalScope does not end the job along with the test, so it is cancelled by hand.
         */
        job.cancel()
        assertEquals(ClickEvent(iconButton), event)
    }

    @Test
    fun dividersAndTextsAreLaidOutAndColouredAsTheirCallersAsk() = runComposeUiTest {
        setContent {
            Column(Modifier.width(300.dp)) {
                // The Row gives the divider a height of 40 dp to fill, and its thickness of 2f
                // becomes a width of 2 dp.
                Row(Modifier.height(40.dp)) { Component(Modifier.testTag("v"), VerticalDivider(2f)) }
                HashText(Modifier.fillMaxWidth(), "mid".asPlainText(), ContentAlignment.Center)
                HashText(Modifier.fillMaxWidth(), "end".asPlainText(), ContentAlignment.End)
                BodyLargeText(text = "red", color = Color.Red)
            }
        }
        onNodeWithTag("v").assertWidthIsEqualTo(2.dp).assertHeightIsEqualTo(40.dp)
        // Centred text inside 300 dp starts past 100 dp, well clear of the left edge.
        assertTrue(onNodeWithText("mid").getBoundsInRoot().left > 100.dp)
        // End-aligned text ends exactly at the right edge, 300 dp.
        assertEquals(300.dp, onNodeWithText("end").getBoundsInRoot().right)
        val pixels = onNodeWithText("red").captureToImage().toPixelMap()
        // Some pixel must be strongly red and weakly green, which shows the text took the colour
        // it was given and not the theme's.
        assertTrue((0 until pixels.width).any { x -> (0 until pixels.height).any { y -> pixels[x, y].let { it.red > 0.8f && it.green < 0.3f } } })
    }
}
