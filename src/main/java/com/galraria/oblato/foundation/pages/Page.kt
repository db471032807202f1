/*
 * The page base type and the page lifecycle events; every page event carries the page it concerns,
 * so one collector can tell pages apart.
 */
package com.galraria.oblato.foundation.pages

import com.galraria.oblato.foundation.components.BaseComponent
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.events.Event

/**
 * A screenful of components; the events it raises pass through [onEvent] first.
 */
abstract class Page(
    id: String,
    onEvent: (Component, Event) -> Event = { _, event -> event },
) : BaseComponent(id, onEvent = onEvent)

/**
 * Values handed to a page when it is drawn, by key.
 */
open class PageArgs(val values: Map<String, Any?> = emptyMap())

/**
 * Lets a handler read the page from any lifecycle event without matching each event type.
 */
interface PageEvent : Event {
    val page: Page
}

data class Initialized(override val page: Page) : PageEvent

data class PageError(override val page: Page) : PageEvent

data class Loaded(override val page: Page) : PageEvent

data class UnLoaded(override val page: Page) : PageEvent

data class ActivePageChanged(override val page: Page) : PageEvent

data class PageAdded(override val page: Page) : PageEvent

data class PageRemoved(override val page: Page) : PageEvent
