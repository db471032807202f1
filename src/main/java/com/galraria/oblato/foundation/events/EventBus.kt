/*
 * A shared-flow event bus; raiseEvent splits aggregates recursively, so collectors never receive
 * an AggregateEvent.
 */
package com.galraria.oblato.foundation.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

interface EventBus {
    val events: SharedFlow<Event>
    suspend fun raiseEvent(event: Event)
}

/**
 * Every collector sees every event; a new collector first gets the last [replay] events.
 */
class EventBusImpl(replay: Int) : EventBus {
    /**
     * emit suspends only once 64 events beyond the replay are waiting for a slow collector.
     */
    private val _events = MutableSharedFlow<Event>(replay = replay, extraBufferCapacity = 64)

    override val events: SharedFlow<Event> get() = _events

    override suspend fun raiseEvent(event: Event) {
        if (event is AggregateEvent) event.events.forEach { raiseEvent(it) } else _events.emit(event)
    }
}
