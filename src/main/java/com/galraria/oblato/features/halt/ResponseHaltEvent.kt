/*
 * Carries a single HashHttpResponse as an OblaToEvent, equal whenever the wrapped responses are
 * equal.
 */
package com.galraria.oblato.features.halt

import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.reporting.OblaToEvent

data class ResponseHaltEvent(val response: HashHttpResponse) : OblaToEvent
