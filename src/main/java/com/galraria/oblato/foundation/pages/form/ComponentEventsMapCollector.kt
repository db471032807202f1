package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.events.Event

import kotlinx.coroutines.flow.FlowCollector

/**
 * Accepts events and maps them before
 * re-publishing to [collector].
 * @param [collector] a [FlowCollector] listening for mapped events
 * @param [mapper] mapping transform applied to events emitted to [collector]
 * @param [form] the [Form] passed to [mapper]
 * @suppress
 */
class ComponentEventsMapCollector(
    private val collector: FlowCollector<Event>,
    private val mapper: (Form, Event) -> Event,
    private val form: Form
) : FlowCollector<Event> {

    // Accepts and publishes mapped events
    override suspend fun emit(value: Event) = collector.emit(mapper(form, value))

}
