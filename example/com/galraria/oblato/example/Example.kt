/*
 * Starts the library from a JSON settings file, registers those settings with Koin next to
 * sharedModule, then opens a window with the library's NetworkWrapper and DebugMenu over the
 * host's own screen. Meanwhile a background thread builds one GET request by hand and passes it
 * through the logging and halt interceptors. It then sends the request with the JDK HttpClient and
 * passes the built response back through the interceptors in reverse order.
 */
package com.galraria.oblato.example

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.galraria.oblato.OblaTo
import com.galraria.oblato.di.sharedModule
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpResponseBody
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.features.reporting.NetworkLoggingInterceptor
import com.galraria.oblato.network.OblaToConfiguration
import com.galraria.oblato.ui.DebugMenu
import com.galraria.oblato.ui.NetworkWrapper
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * A host app's part: start the library with a settings file, show its UI, and send one request of
 * its own through the library's interceptors, off the UI thread.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.galraria.oblato.example.ExampleKt [-Dexec.args=settings.json]
 */
fun main(args: Array<String>) {
    // With no argument the settings come from example/settings.json, resolved against the working
    // directory; a missing file throws here, before any window opens.
    val settings = OblaToConfiguration.fromJson(File(args.firstOrNull() ?: "example/settings.json").readText())
    // The settings object becomes a Koin singleton, so every lookup of its type gets this same
    // parsed instance.
    startKoin { modules(sharedModule, module { single { settings } }) }

    // The daemon flag lets the process end when the window closes even while the blocking send is
    // still waiting; runBlocking bridges into the suspend function.
    thread(isDaemon = true) { runBlocking { sendOneRequest("${settings.apiUrl}/issues/1") } }

    application {
        Window(onCloseRequest = ::exitApplication, title = "OblaTo example host") {
            Box(modifier = Modifier.fillMaxSize()) {
                Text("The host app's own screen", modifier = Modifier.align(Alignment.Center))
                // Drawn after the host Text inside the same Box, so these two are layered on top
                // of the host screen.
                NetworkWrapper()
                DebugMenu()
            }
        }
    }
}

private suspend fun sendOneRequest(url: String) {
    val logging = OblaTo.networkLoggingInterceptor().apply { level = NetworkLoggingInterceptor.Level.BODY }
    val halt = OblaTo.apiHaltInterceptor()
    val request = HashHttpRequest(
        id = UUID.randomUUID().toString(),
        url = url,
        method = HashHttpMethod.GET,
        headers = HashHttpHeaders(mapOf("Accept" to listOf("application/json"))),
        timestamp = System.currentTimeMillis(),
    )
    try {
        // Request hooks run logging first, then halt; the response hooks below run halt first,
        // then logging, so logging wraps the halt step on both sides.
        logging.haltRequest(request)
        halt.haltRequest(request)
        // The clock starts after the request hooks, so responseTime covers only the network call
        // and building the response.
        val started = System.currentTimeMillis()
        val answer = HttpClient.newHttpClient()
            .send(HttpRequest.newBuilder(URI(url)).GET().build(), HttpResponse.BodyHandlers.ofString())
        val response = HashHttpResponse(
            requestId = request.id,
            httpRequest = request,
            status = HashHttpStatus(answer.statusCode()),
            headers = HashHttpHeaders(answer.headers().map()),
            body = HashHttpResponseBody(content = answer.body(), contentType = answer.headers().firstValue("Content-Type").orElse(null)),
            timestamp = System.currentTimeMillis(),
            responseTime = System.currentTimeMillis() - started,
        )
        halt.haltResponse(response)
        logging.haltResponse(response)
        println("Example: request done with status ${answer.statusCode()}")
    } catch (e: Exception) {
        // Any failure, including one thrown by an interceptor, skips the remaining steps and is
        // only printed.
        println("Example: request ended: ${e.message}")
    }
}
