package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.pages.Page

/**
 * Adapts a [Form] event mapper so that it accepts a [Page].
 */
internal val formEventMapper: ((Form, Event) -> Event) -> suspend (Page, Event) -> Event = { mapper -> { page: Page, event: Event ->
    mapper(page as Form, event)
} }
