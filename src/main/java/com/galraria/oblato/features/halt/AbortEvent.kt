/*
 * An OblaToEvent whose only payload is a text message.
 */
package com.galraria.oblato.features.halt

import com.galraria.oblato.features.reporting.OblaToEvent

data class AbortEvent(val message: String) : OblaToEvent
