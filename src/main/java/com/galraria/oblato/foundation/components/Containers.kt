package com.galraria.oblato.foundation.components

/**
 * Draws [component] on a surface of its own.
 */
class Container(id: String, val component: Component) : BaseComponent(id)

/**
 * Draws [component] under a [label].
 */
class ComponentWrapper(id: String, val label: Text, val component: Component) : BaseComponent(id)
