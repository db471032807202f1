/*
 * BaseComponent is a Flow of events. raise maps each event through onEvent and emits it to a
 * shared flow, and collect subscribes to that flow. Enabled and presence are state flows changed
 * only by their setters.
 */
package com.galraria.oblato.foundation.components

import com.galraria.oblato.foundation.events.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface Component {
    val id: String
}

enum class Presence { Visible, Forgotten }

/**
 * A component is a flow of the events it raises, each passed through [onEvent] first.
 */
abstract class BaseComponent(
    override val id: String,
    enabled: Boolean = true,
    presence: Presence = Presence.Visible,
    private val onEvent: (Component, Event) -> Event = { _, event -> event },
) : Component, Flow<Event> {

    private val _enabled = MutableStateFlow(enabled)
    val enabled: StateFlow<Boolean> get() = _enabled

    private val _presence = MutableStateFlow(presence)
    val presence: StateFlow<Presence> get() = _presence

    // With no replay, events raised while nobody collects are lost, and up to 64 wait for a slow
    // collector before raise suspends.
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 64)

    /**
     * The events this component raises itself, without those of any children.
     */
    protected val ownEvents: Flow<Event> get() = events

    fun setEnabled(value: Boolean) {
        _enabled.value = value
    }

    fun setPresence(value: Presence) {
        _presence.value = value
    }

    suspend fun raise(event: Event) {
        // onEvent may swap the event; whatever it returns is what collectors see.
        events.emit(onEvent(this, event))
    }

    override suspend fun collect(collector: FlowCollector<Event>) {
        events.collect(collector)
    }
}

data class ClickEvent(val button: Component) : Event
