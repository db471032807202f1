/*
 * Tests that the halt interceptor suspends a request or a response until a matching event arrives
 * on the bus. Each halt runs on its own thread through background, which returns a future. The
 * test waits for the halt event and checks that the future is still pending. It then raises a
 * continue or abort event and waits for the future to finish or fail.
 */
package com.galraria.oblato.features.halt

import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.EventBusImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class OblaToApiHaltInterceptorTest {

    /**
     * Each test instance gets its own bus and interceptor, so no events carry over from one test
     * to the next.
     */
    private val bus = EventBusImpl(1)
    private val interceptor = OblaToApiHaltInterceptor(bus)
    private val request = HashHttpRequest(id = "1", url = "https://host/a", method = HashHttpMethod.GET, timestamp = 0)
    private val response = HashHttpResponse(requestId = "1", httpRequest = request, status = HashHttpStatus.OK, timestamp = 0)

    /** Runs [halt] on a background thread, as a host's HTTP client does. */
    private fun background(halt: suspend () -> Unit): CompletableFuture<Unit> {
        val done = CompletableFuture<Unit>()
        thread {
            try {
                // runBlocking lets the suspending halt run on a plain thread; any failure, such as
                // an abort, goes to the future instead of being lost on the thread.
                runBlocking { halt() }
                done.complete(Unit)
            } catch (e: Throwable) {
                done.completeExceptionally(e)
            }
        }
        return done
    }

    /**
     * Fails with a timeout after five seconds if no matching event is raised, so the test cannot
     * hang.
     */
    private fun awaitEvent(match: (Event) -> Boolean): Event =
        runBlocking { withTimeout(5_000) { bus.events.first(match) } }

    private fun raise(event: Event) = runBlocking { bus.raiseEvent(event) }

    private fun assertStillHalted(done: CompletableFuture<Unit>) {
        // This only shows that the halt has not finished within 200 ms; it cannot prove that it
        // never will.
        Thread.sleep(200)
        assertFalse(done.isDone)
    }

    @Test
    fun haltRequestBlocksUntilContinued() {
        val done = background { interceptor.haltRequest(request) }
        assertEquals(RequestHaltEvent(request), awaitEvent { it is RequestHaltEvent })
        assertStillHalted(done)
        raise(ContinueRequestEvent(request))
        done.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun haltResponseIgnoresContinueRequestAndReturnsOnContinueResponse() {
        val done = background { interceptor.haltResponse(response) }
        assertEquals(ResponseHaltEvent(response), awaitEvent { it is ResponseHaltEvent })
        // A continue for the request must not release a halted response.
        raise(ContinueRequestEvent(request))
        assertStillHalted(done)
        raise(ContinueResponseEvent(response))
        done.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun abortMakesHaltRequestAndHaltResponseThrow() {
        // The same abort check runs for both halts, each pairing the call with the halt event that
        // shows it is waiting.
        listOf<Pair<suspend () -> Unit, (Event) -> Boolean>>(
            suspend { interceptor.haltRequest(request) } to { it is RequestHaltEvent },
            suspend { interceptor.haltResponse(response) } to { it is ResponseHaltEvent },
        ).forEach { (halt, isHaltEvent) ->
            val done = background(halt)
            awaitEvent(isHaltEvent)
            raise(AbortEvent("Request aborted by user"))
            // get wraps the thrown error in an ExecutionException, and its cause carries the
            // abort's message.
            val error = runCatching { done.get(5, TimeUnit.SECONDS) }.exceptionOrNull()
            assertEquals("Request aborted by user", (error as ExecutionException).cause?.message)
        }
    }
}
