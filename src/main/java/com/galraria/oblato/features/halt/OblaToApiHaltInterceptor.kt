/*
 * Pauses an HTTP request or response until a matching Continue or Abort event appears on the
 * shared event bus. Each method raises a halt event wrapping its message, then blocks the thread
 * reading the bus's event flow, returning on continue and throwing an Exception with the abort's
 * message.
 */
package com.galraria.oblato.features.halt

import com.galraria.oblato.features.interceptor.ApiHaltInterceptor
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.EventBus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class OblaToApiHaltInterceptor(
    private val eventBus: EventBus,
) : ApiHaltInterceptor {

    override suspend fun haltRequest(request: HashHttpRequest) {
        val haltEvent = RequestHaltEvent(request = request)
        runBlocking { eventBus.raiseEvent(haltEvent) }

        // Blocks until the request is either continued or aborted
        val interceptEvent: Event = runBlocking {
            // ContinueResponseEvent is not accepted here, so only a request continuation or an
            // abort ends the wait.
            eventBus.events.first { it is ContinueRequestEvent || it is AbortEvent }
        }
        // The filter rules out the else branch, but it is required because interceptEvent is typed
        // as Event.
        when (interceptEvent) {
            is AbortEvent -> throw Exception(interceptEvent.message)
            is ContinueRequestEvent -> return
            else -> throw Exception("Internal Error! Unexpected Event: $interceptEvent")
        }
    }

    override suspend fun haltResponse(response: HashHttpResponse) {
        val haltEvent = ResponseHaltEvent(response = response)
        runBlocking { eventBus.raiseEvent(haltEvent) }

        // Blocks until the response is either continued or aborted
        val interceptEvent: Event = runBlocking {
            // Mirrors the request filter, accepting ContinueResponseEvent but not
            // ContinueRequestEvent.
            eventBus.events.first { it is ContinueResponseEvent || it is AbortEvent }
        }
        when (interceptEvent) {
            is AbortEvent -> throw Exception(interceptEvent.message)
            is ContinueResponseEvent -> return
            else -> throw Exception("Internal Error! Unexpected Event: $interceptEvent")
        }
    }
}
