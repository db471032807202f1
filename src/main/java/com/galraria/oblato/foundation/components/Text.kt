/*
 * Text components with a style, an alignment and a colour. PlainText holds a string, and
 * AnnotatedText holds text with link ranges. asPlainText wraps a String with the same defaults as
 * PlainText.
 */
package com.galraria.oblato.foundation.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

enum class HashTextStyle {
    DisplayLarge, DisplayMedium, DisplaySmall,
    HeadlineLarge, HeadlineMedium, HeadlineSmall,
    TitleLarge, TitleMedium, TitleSmall,
    BodyLarge, BodyMedium, BodySmall,
    LabelLarge, LabelMedium, LabelSmall,
}

/**
 * Style, alignment and colour are fixed at construction.
 */
abstract class Text(
    id: String,
    val style: HashTextStyle,
    val textAlign: TextAlign,
    val color: Color,
) : BaseComponent(id)

/**
 * The id defaults to empty, so texts made without one all share the same id.
 */
class PlainText(
    id: String = "",
    val text: String,
    style: HashTextStyle = HashTextStyle.BodyMedium,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = Color.Unspecified,
    val backgroundColor: Color = Color.Unspecified,
) : Text(id, style, textAlign, color)

/**
 * [Link.startIndex] is inclusive and [Link.endIndex] exclusive, as in substring.
 */
data class Link(val startIndex: Int, val endIndex: Int, val url: String)

/**
 * Example: "See docs" with Link(4, 8, url) marks the word docs.
 */
data class TextWithLinks(val text: String, val links: List<Link> = emptyList())

/**
 * Alignment and colour are fixed to Start and unspecified; only the style can be chosen.
 */
class AnnotatedText(
    id: String = "",
    text: TextWithLinks,
    style: HashTextStyle = HashTextStyle.BodyMedium,
) : Text(id, style, TextAlign.Start, Color.Unspecified) {
    val textWithLink: TextWithLinks = text
}

/**
 * Text held as a resource id; nothing draws it yet.
 */
class ResText(
    id: String = "",
    style: HashTextStyle,
    textAlign: TextAlign,
    color: Color,
    val resId: Int,
) : Text(id, style, textAlign, color)

fun String.asPlainText(
    id: String = "",
    style: HashTextStyle = HashTextStyle.BodyMedium,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = Color.Unspecified,
    backgroundColor: Color = Color.Unspecified,
): PlainText = PlainText(id, this, style, textAlign, color, backgroundColor)
