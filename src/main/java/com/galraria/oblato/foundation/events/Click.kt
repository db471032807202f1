package com.galraria.oblato.foundation.events

import com.galraria.oblato.foundation.components.BaseComponent
import com.galraria.oblato.foundation.components.ClickEvent
import com.galraria.oblato.foundation.components.Component

/**
 * Makes the component emit a click, mapped by its own event handler.
 */
suspend fun click(component: Component) {
    (component as BaseComponent).raise(ClickEvent(component))
}
