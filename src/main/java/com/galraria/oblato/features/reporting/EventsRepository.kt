/*
 * Reports an event by a suspend call, with optional progress callbacks, and returns a string.
 */
package com.galraria.oblato.features.reporting

interface EventsRepository {

    suspend fun reportEvent(
        event: OblaToEvent,
        update: ((progress: Int, message: String) -> Unit)? = null
    ): String
}
