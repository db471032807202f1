package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.events.Event

/**
 * A no-op processor, accepting and discarding the specified [event].
 * @param [form] the [Form] being processed
 * @param [event] the [Event] being treated as a no-op
 * @suppress
 */
internal val formNoOp: suspend (Form, Event) -> Unit = { form: Form, event: Event -> Unit }
