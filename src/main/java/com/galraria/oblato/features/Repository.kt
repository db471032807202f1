/*
 * Every repository is a FlowCollector, so each Event reaches it through the suspending emit call.
 */
package com.galraria.oblato.features

import com.galraria.oblato.foundation.events.Event
import kotlinx.coroutines.flow.FlowCollector

interface Repository : FlowCollector<Event>
