/*
 * Event types passed along the bus: markers, an aggregate that bundles several events, and data
 * events for toggles, theme changes and API call progress.
 */
package com.galraria.oblato.foundation.events

/**
 * Anything that travels on the [EventBus] or out of a component.
 */
interface Event

/**
 * An event that carries nothing; collectors such as FilterNotEmptyCollector drop it.
 */
open class EmptyEvent : Event

/**
 * Several events raised as one; [EventBus.raiseEvent] hands its parts on one by one.
 */
class AggregateEvent(val events: List<Event>) : Event

/**
 * Keeps the arguments in the given order, which is the order the bus raises them in.
 */
fun aggregate(vararg events: Event): Event = AggregateEvent(events.toList())

typealias Clicked = com.galraria.oblato.foundation.components.ClickEvent

data class ToggleStateChange(val newState: Boolean) : Event

data class ChangeThemeRequest(val darkTheme: Boolean) : Event

sealed class APICallStatus {
    data object InProgress : APICallStatus()
    data object Success : APICallStatus()
    data class Failed(val message: String) : APICallStatus()
}

data class APICallStatusEvent(val status: APICallStatus) : Event
