package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.events.Event

import kotlinx.coroutines.flow.FlowCollector

/**
 * Prints the stack trace of `cause`, followed by the printed [Unit] result.
 * @suppress
 */
internal val fieldsStateCatch: suspend (FlowCollector<Event>, cause: Throwable) -> Unit = { _, cause ->
    cause.printStackTrace()
    print(Unit)
}
