package com.galraria.oblato.features.reporting

import com.galraria.oblato.foundation.events.Event

/**
 * Internal and sealed: only this module's package can implement it.
 */
internal sealed interface OblaToEvent : Event
