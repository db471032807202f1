/*
 * Renders RequestHaltBody for one POST with a header and a nested JSON body. It checks that the
 * method, URL, headers and body tree appear, and that each button calls its own callback.
 */
package com.galraria.oblato.features.halt.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class RequestHaltBodyTest {

    private val request = HashHttpRequest(
        id = "1",
        url = "https://host/login",
        method = HashHttpMethod.POST,
        headers = HashHttpHeaders(mapOf("X-Trace" to listOf("abc"))),
        body = HashHttpRequestBody(content = """{"user":{"pin":"1234"}}""", contentType = "application/json"),
        timestamp = 0
    )

    @Test
    fun showsTheRequestAndCallsBackOnContinueAndAbort() = runComposeUiTest {
        var continued: HashHttpRequest? = null
        var aborted = 0
        setContent {
            RequestHaltBody(request = request, onAbort = { aborted++ }, onContinue = { continued = it })
        }
        onNodeWithText("POST").assertExists()
        onNodeWithText("https://host/login").assertExists()
        // The test opens the HEADERS section before it looks for the header's name and value.
        onNodeWithText("HEADERS").performClick()
        onNodeWithText("X-Trace").assertExists()
        onNodeWithText("abc").assertExists()
        // The JSON body is drawn as a tree: a nested member sits on its own row.
        onNodeWithText("user").assertExists()
        onNodeWithText("pin").assertExists()
        // String values keep their JSON quotes, so the pin row shows "1234" with the quotes.
        onNodeWithText("\"1234\"").assertExists()

        onNodeWithText("Continue").performClick()
        // Continue hands back a request equal to the one shown.
        assertEquals(request, continued)
        onNodeWithText("Abort").performClick()
        // One click on Abort ran its callback exactly once.
        assertEquals(1, aborted)
    }
}
