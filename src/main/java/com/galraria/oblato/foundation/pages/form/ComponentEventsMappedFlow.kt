package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.events.Event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow wrapper which allows for events conveyed
 * by [upstream] to be mapped according to the provided [mapper].
 * @param [upstream] the source flow to be mapped
 * @param [mapper] mapping transform applied to events emitted to [collector]
 * @param [form] the [Form] passed to [mapper]
 * @suppress
 */
class ComponentEventsMappedFlow(
    private val upstream: Flow<Event>,
    private val mapper: (Form, Event) -> Event,
    private val form: Form
) : Flow<Event> {

    // Performs upstream collection with the provided collector.
    override suspend fun collect(collector: FlowCollector<Event>) = upstream
        .collect(ComponentEventsMapCollector(collector, mapper, form))

}
