/*
 * Describes buttons as components with a style: text buttons carry a title, icon buttons a
 * Drawable.
 */
package com.galraria.oblato.foundation.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.galraria.oblato.foundation.ButtonStyle

abstract class Button(id: String, val style: ButtonStyle) : BaseComponent(id)

/**
 * The id defaults to the title, so two buttons titled OK share an id unless one is given.
 */
class TextButton(
    val title: String,
    style: ButtonStyle = ButtonStyle.Primary,
    id: String = title,
) : Button(id, style)

class IconButton(
    id: String,
    buttonStyle: ButtonStyle = ButtonStyle.Tertiary,
    val icon: Drawable,
) : Button(id, buttonStyle)

/**
 * A vector image; an unspecified [tint] leaves the colour to whoever draws it.
 */
data class Drawable(val image: ImageVector, val tint: Color = Color.Unspecified)

/**
 * Same as the Drawable constructor, in a form for call sites.
 */
fun asIcon(vector: ImageVector, color: Color = Color.Unspecified): Drawable = Drawable(vector, color)

fun ImageVector.asIcon(): Drawable = Drawable(this)
