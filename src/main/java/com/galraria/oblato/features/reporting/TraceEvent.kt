/*
 * Sealed marker interface that makes trace events a kind of OblaToEvent.
 */
package com.galraria.oblato.features.reporting

sealed interface TraceEvent : OblaToEvent
