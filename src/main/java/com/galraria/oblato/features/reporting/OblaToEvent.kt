package com.galraria.oblato.features.reporting

import com.galraria.oblato.foundation.events.Event

/**
 * The library's own events; they are raised from several packages, so any of them can implement it.
 */
interface OblaToEvent : Event
