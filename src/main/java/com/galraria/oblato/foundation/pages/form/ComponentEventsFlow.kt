package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.events.Event

import kotlinx.coroutines.flow.Flow

/**
 * Casts a [Component] to its flow of events.
 */
internal val componentEventsFlow: suspend (Component) -> Flow<Event> = { component: Component -> component as Flow<Event> }
