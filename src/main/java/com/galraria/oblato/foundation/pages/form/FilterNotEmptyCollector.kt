package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.events.EmptyEvent
import com.galraria.oblato.foundation.events.Event

import kotlinx.coroutines.flow.FlowCollector

/**
 * Filters out [EmptyEvent] instances, publishing non-empty
 * instances to [collector].
 * @param [collector] the [FlowCollector] for which [EmptyEvent]
 * instances will be filtered before publishing.
 * @suppress
 */
class FilterNotEmptyCollector(
    private val collector: FlowCollector<Event>
) : FlowCollector<Event> {

    // Publishes non-empty events
    override suspend fun emit(value: Event) {
        // The type check drops every EmptyEvent, including subtypes; other events pass through
        // unchanged and in order, suspending until collector accepts them.
        if (value !is EmptyEvent) collector.emit(value)
    }

}
