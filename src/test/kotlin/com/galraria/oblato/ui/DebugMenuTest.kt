/*
 * Renders the debug menu preview and the network wrapper inside a global Koin context built from
 * sharedModule, with a configuration pointing at localhost:1. One test opens the menu, checks the
 * theme switch by sampling pixel brightness, and opens the report form. The other raises API
 * status events on the Koin event bus and waits for the wrapper's progress and error texts.
 */
package com.galraria.oblato.ui

import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.galraria.oblato.di.sharedModule
import com.galraria.oblato.foundation.events.APICallStatus
import com.galraria.oblato.foundation.events.APICallStatusEvent
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.network.OblaToConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.mp.KoinPlatform

@OptIn(ExperimentalTestApi::class)
class DebugMenuTest {
    @Before
    fun start() {
        // The configuration points at port 1 on localhost; these tests only raise events and never
        // wait for a server answer.
        startKoin { modules(sharedModule, module { single { OblaToConfiguration("http://localhost:1", "p", "p") } }) }
    }

    @After
    fun stop() = stopKoin()

    private fun ComposeUiTest.awaitText(text: String, shown: Boolean = true) =
        waitUntil(timeoutMillis = 5_000) { onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() == shown }

    /**
     * Averages the red, green and blue of the pixel at (1, 1) of the node's image, each in 0..1. A
     * result above 0.5 reads as a light background and below 0.5 as a dark one.
     */
    private fun ComposeUiTest.brightness(text: String): Float {
        val pixels = onNodeWithText(text).captureToImage().toPixelMap()
        val c = pixels[1, 1]
        return (c.red + c.green + c.blue) / 3
    }

    @Test
    fun debugMenuOpensItsRowsAndFollowsTheThemeSwitch() = runComposeUiTest {
        setContent { com.galraria.oblato.preview.DebugMenuPreviews() }
        onNodeWithText("Debug Menu", useUnmergedTree = true).performClick()
        awaitText("Dark Mode")
        assertTrue(brightness("Dark Mode") > 0.5f)
        // The second toggleable node is taken to be the dark-mode switch, so this index depends on
        // the menu's row order.
        onAllNodes(isToggleable())[1].performClick()
        waitUntil(timeoutMillis = 5_000) { brightness("Dark Mode") < 0.5f }
        onNodeWithText("Report Issue").performClick()
        awaitText("Be specific and imagine you\u2019re asking a question to another person")
    }

    @Test
    fun networkWrapperShowsProgressThenTheError() = runComposeUiTest {
        // Taken from the global Koin context started in start, the same context that the wrapper
        // reads.
        val bus = KoinPlatform.getKoin().get<EventBus>()
        setContent { NetworkWrapper() }
        runBlocking { bus.raiseEvent(APICallStatusEvent(APICallStatus.InProgress)) }
        awaitText("API call in progress")
        runBlocking { bus.raiseEvent(APICallStatusEvent(APICallStatus.Failed("Resource not found"))) }
        awaitText("Resource not found")
        // The failure must also remove the progress text.
        awaitText("API call in progress", shown = false)
    }
}
