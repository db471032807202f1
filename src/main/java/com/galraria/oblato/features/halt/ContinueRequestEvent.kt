/*
 * An OblaToEvent wrapping one HashHttpRequest; as a data class, equality compares that request.
 */
package com.galraria.oblato.features.halt

import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.reporting.OblaToEvent

data class ContinueRequestEvent(val request: HashHttpRequest) : OblaToEvent
