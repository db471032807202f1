/*
 * Layout and row components built on BaseComponent: spacers, dividers and rows with an icon and a
 * label. The rows take an onEvent mapper, so a screen decides what a click or toggle becomes
 * before it leaves the component.
 */
package com.galraria.oblato.models

import com.galraria.oblato.foundation.components.BaseComponent
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.components.Drawable
import com.galraria.oblato.foundation.components.Text
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.ToggleStateChange
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Empty room of [width] by [height] dp.
 */
class Space(val width: Float, val height: Float, id: String = "") : BaseComponent(id)

/**
 * Zero height, so in a row it adds only horizontal room.
 */
fun wideSpace(width: Float): Space = Space(width = width, height = 0f)

fun tallSpace(height: Float): Space = Space(width = 0f, height = height)

class HorizontalDivider(val thickness: Float, id: String = "") : BaseComponent(id)

class VerticalDivider(val thickness: Float, id: String = "") : BaseComponent(id)

/**
 * Turns a thickness into a horizontal divider, for example 1f.thicknessHorizontalDivider().
 */
fun Float.thicknessHorizontalDivider(): HorizontalDivider = HorizontalDivider(thickness = this)

/**
 * A row that leads somewhere: a click raises Clicked through [onEvent].
 */
class IconLabelNavRow(
    key: String,
    val icon: Drawable,
    val label: Text,
    onEvent: (Component, Event) -> Event = { _, event -> event },
) : BaseComponent(key, onEvent = onEvent)

/**
 * A row with a switch: [setToggle] stores the new state and raises ToggleStateChange.
 */
class IconLabelToggleRow(
    key: String,
    val icon: Drawable,
    val label: Text,
    initialValue: Boolean = false,
    onEvent: (Component, Event) -> Event = { _, event -> event },
) : BaseComponent(key, onEvent = onEvent) {

    private val _toggle = MutableStateFlow(initialValue)
    val toggle: StateFlow<Boolean> get() = _toggle

    suspend fun setToggle(value: Boolean) {
        // The state is stored before the event is raised, so a handler reacting to
        // ToggleStateChange already sees the new toggle value; raise suspends, so callers need a
        // coroutine.
        _toggle.value = value
        raise(ToggleStateChange(value))
    }
}
