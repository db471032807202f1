/*
 * Tests the logging interceptor, which writes each request and response as text lines into
 * debug/network_logs.txt under the app base path. Koin is started when the interceptor property is
 * set up, with a temp directory as the base path and a clock fixed at 1234, so the file's location
 * and its Start line are predictable. Each test sets a level, calls haltRequest and then
 * haltResponse, and reads the file back. The last test checks the two patterns that mark where an
 * exchange opens and where it closes.
 */
package com.galraria.oblato.features.reporting

import com.galraria.oblato.OblaTo
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpRequestBody
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpResponseBody
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.features.networktrace.httpLogTraceEndLineRegex
import com.galraria.oblato.features.networktrace.httpLogTraceRequestHeadLineRegex
import com.galraria.oblato.foundation.core.DateTimeProvider
import com.galraria.oblato.shared.PathProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import kotlin.io.path.createTempDirectory
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class NetworkLoggingInterceptorTest {

    /**
     * A fresh temp directory for each test instance keeps log files from mixing between tests.
     */
    private val baseDir = createTempDirectory("oblato").toFile()

    @After
    fun tearDown() {
        // Koin has to be stopped here, because startKoin fails when a context is already running,
        // and every test instance starts its own.
        stopKoin()
        baseDir.deleteRecursively()
    }

    private val json = """{"pin":"1234"}"""
    private val request = HashHttpRequest(
        id = "1",
        url = "https://host/login",
        method = HashHttpMethod.POST,
        headers = HashHttpHeaders(mapOf("Authorization" to listOf("Bearer secret"))),
        body = HashHttpRequestBody(content = json, contentType = "application/json"),
        timestamp = 0
    )
    private fun response(body: HashHttpResponseBody) = HashHttpResponse(
        requestId = "1",
        httpRequest = request,
        status = HashHttpStatus.OK,
        headers = HashHttpHeaders(mapOf("Server" to listOf("nginx"))),
        body = body,
        timestamp = 0,
        responseTime = 42
    )

    private val logFile = File(baseDir, "debug/network_logs.txt")
    /**
     * Koin is started here, before the interceptor is built, so the path and clock definitions
     * exist whenever they are looked up.
     */
    private val interceptor = run {
        startKoin {
            modules(module {
                single<PathProvider> { object : PathProvider { override val appBasePath = baseDir.path } }
                // A factory gives a new provider on each lookup, but every one of them returns
                // 1234.
                factory<DateTimeProvider> { object : DateTimeProvider { override fun getCurrentTimeMillis() = 1234L } }
            })
        }
        OblaTo.networkLoggingInterceptor()
    }

    @Test
    fun headersLevelWritesOneExchangeWithRedactedHeaders() = runBlocking {
        interceptor.level = NetworkLoggingInterceptor.Level.HEADERS
        interceptor.redactHeader("authorization")
        interceptor.haltRequest(request)
        interceptor.haltResponse(response(HashHttpResponseBody(content = "{}", contentType = "application/json")))
        // A response line with no request head before it finds no open file and is dropped.
        interceptor.haltResponse(response(HashHttpResponseBody()))
        // The header name was given in lower case, yet Authorization is masked, so matching
        // ignores case. Content-Type is written from the request body even though the headers hold
        // only Authorization.
        assertEquals(
            listOf(
                "Start: 1234",
                "--> POST https://host/login",
                "Authorization: \u2588\u2588",
                "Content-Type: application/json",
                "--> END POST",
                "<-- 200 OK https://host/login (42ms)",
                "Server: nginx",
                "<-- END HTTP",
            ),
            logFile.readLines()
        )
    }

    @Test
    fun bodyLevelWritesBodiesAndOmitsBinary() = runBlocking {
        interceptor.level = NetworkLoggingInterceptor.Level.BODY
        interceptor.haltRequest(request)
        interceptor.haltResponse(response(HashHttpResponseBody(content = "x", contentType = "image/png", contentLength = 9)))
        val lines = logFile.readLines()
        // After the head, the Authorization line and Content-Type come a blank line, the body text
        // and an END line with its length: 14 bytes for this JSON.
        assertEquals(listOf("", json, "--> END POST (${json.length}-byte body)"), lines.subList(4, 7))
        // The image/png body is left out, and its 9-byte size comes from contentLength, not from
        // the one-character content.
        assertEquals(listOf("", "<-- END HTTP (binary 9-byte body omitted)"), lines.takeLast(2))
    }

    @Test
    fun basicLevelLogsOnlyTheLinesWithSizes() = runBlocking {
        interceptor.level = NetworkLoggingInterceptor.Level.BASIC
        // BASIC writes only the Start, request and response lines; the body size comes from
        // contentLength, and a missing length reads as unknown-length.
        interceptor.haltRequest(request.copy(body = request.body!!.copy(contentLength = 14)))
        interceptor.haltResponse(response(HashHttpResponseBody()))
        assertEquals(
            listOf(
                "Start: 1234",
                "--> POST https://host/login (14-byte body)",
                "<-- 200 OK https://host/login (42ms, unknown-length body)"
            ),
            logFile.readLines()
        )
    }

    @Test
    fun onlyRequestHeadLinesOpenAndOnlyResponseEndLinesClose() {
        // Request heads open an exchange and only response END lines close it; a request's own END
        // line matches neither pattern.
        assertTrue(httpLogTraceRequestHeadLineRegex.matches("--> GET https://host/a"))
        assertTrue(httpLogTraceRequestHeadLineRegex.matches("--> POST https://host/a (3-byte body)"))
        assertFalse(httpLogTraceRequestHeadLineRegex.matches("--> END POST (3-byte body)"))
        assertFalse(httpLogTraceRequestHeadLineRegex.matches("<-- 200 OK https://host/a (4ms)"))
        assertTrue(httpLogTraceEndLineRegex.matches("<-- END HTTP"))
        assertTrue(httpLogTraceEndLineRegex.matches("<-- END HTTP (encoded body omitted)"))
        assertFalse(httpLogTraceEndLineRegex.matches("--> END POST"))
    }
}
