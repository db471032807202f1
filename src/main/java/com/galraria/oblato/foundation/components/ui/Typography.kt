/*
 * Renders the app's text models with Material 3 typography. Every public entry point ends in
 * BaseText, which first turns a ContentAlignment into a width modifier and then picks a renderer
 * by the runtime type of the Text. A PlainText goes to HashPlainText, an AnnotatedText goes to
 * HashAnnotatedText, and any other type goes to MissingComponent. Both renderers get their font
 * through toMaterialStyle, so they read the enclosing MaterialTheme and must run inside a
 * composition. Each style-named wrapper comes in three overloads: a raw String, a resource id and
 * a ready-made Text. Only the first two set the style themselves.
 */
package com.galraria.oblato.foundation.components.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle

import com.galraria.oblato.foundation.ContentAlignment
import com.galraria.oblato.foundation.components.AnnotatedText
import com.galraria.oblato.foundation.components.HashTextStyle
import com.galraria.oblato.foundation.components.PlainText
import com.galraria.oblato.foundation.components.ResText
import com.galraria.oblato.foundation.components.Text
import com.galraria.oblato.foundation.components.asPlainText

@Composable
fun HashTextStyle.toMaterialStyle(): TextStyle = when (this) {
    HashTextStyle.DisplayLarge -> MaterialTheme.typography.displayLarge
    HashTextStyle.DisplayMedium -> MaterialTheme.typography.displayMedium
    HashTextStyle.DisplaySmall -> MaterialTheme.typography.displaySmall

    HashTextStyle.HeadlineLarge -> MaterialTheme.typography.headlineLarge
    HashTextStyle.HeadlineMedium -> MaterialTheme.typography.headlineMedium
    HashTextStyle.HeadlineSmall -> MaterialTheme.typography.headlineSmall

    HashTextStyle.TitleLarge -> MaterialTheme.typography.titleLarge
    HashTextStyle.TitleMedium -> MaterialTheme.typography.titleMedium
    HashTextStyle.TitleSmall -> MaterialTheme.typography.titleSmall

    HashTextStyle.BodyLarge -> MaterialTheme.typography.bodyLarge
    HashTextStyle.BodyMedium -> MaterialTheme.typography.bodyMedium
    HashTextStyle.BodySmall -> MaterialTheme.typography.bodySmall

    HashTextStyle.LabelLarge -> MaterialTheme.typography.labelLarge
    HashTextStyle.LabelMedium -> MaterialTheme.typography.labelMedium
    HashTextStyle.LabelSmall -> MaterialTheme.typography.labelSmall
}

/**
 * Every style-named wrapper below calls this without contentAlignment, so it gets Start. Only
 * HashText callers can choose Center or End.
 */
@Composable
fun BaseText(
    modifier: Modifier = Modifier,
    text: Text,
    contentAlignment: ContentAlignment = ContentAlignment.Start
) {
    // Center and End shrink the text to its own width and place it there within the space the
    // modifier gives; Start leaves the modifier as it is.
    val aligned = when (contentAlignment) {
        ContentAlignment.Start -> modifier
        ContentAlignment.Center -> modifier.wrapContentWidth(Alignment.CenterHorizontally)
        ContentAlignment.End -> modifier.wrapContentWidth(Alignment.End)
    }
    // The first matching branch wins. Any Text that is neither a PlainText nor an AnnotatedText is
    // handed to MissingComponent with the already aligned modifier.
    when (text) {
        is PlainText -> HashPlainText(aligned, text)
        is AnnotatedText -> HashAnnotatedText(aligned, text)
        else -> MissingComponent(aligned, text)
    }
}


/**
 * Same parameters and defaults as BaseText. Use it when holding a Text that needs a
 * ContentAlignment, which the style-named wrappers cannot pass.
 */
@Composable
fun HashText(
    modifier: Modifier = Modifier,
    text: Text,
    contentAlignment: ContentAlignment = ContentAlignment.Start
) {
    BaseText(modifier, text, contentAlignment)
}


/**
 * Draws plain.text in the Material style mapped from plain.style, with its colour, alignment and
 * background.
 */
@Composable
fun HashPlainText(modifier: Modifier = Modifier, plain: PlainText) {
    // The background is chained after the caller's modifier. For Center or End that modifier
    // already includes wrapContentWidth from BaseText, so the fill covers only the text's own
    // width rather than the whole slot. An unspecified backgroundColor leaves the modifier
    // unchanged.
    Text(
        text = plain.text,
        modifier = if (plain.backgroundColor.isSpecified) modifier.background(plain.backgroundColor) else modifier,
        color = plain.color,
        textAlign = plain.textAlign,
        style = plain.style.toMaterialStyle()
    )
}

/**
 * Rebuilds the text as an AnnotatedString. Each link range is tinted with the theme's primary
 * colour, made SemiBold and tagged "URL" with its address, while the rest keeps the mapped
 * Material style. Links must be sorted by startIndex, must not overlap and must satisfy 0 <=
 * startIndex <= endIndex <= text.length. An index past the text length or a startIndex above its
 * endIndex makes substring throw.
 */
@Composable
fun HashAnnotatedText(modifier: Modifier = Modifier, annotatedText: AnnotatedText) {
    val style = annotatedText.style.toMaterialStyle()
    val text = annotatedText.textWithLink.text
    val links = annotatedText.textWithLink.links

    val annotated = buildAnnotatedString {
        // currentIndex marks where appended text ends and jumps to each link's endIndex, so the
        // gap before the next link is the plain run. Example: for "Read the terms now" with one
        // link 9..14, the loop appends "Read the " as plain text and "terms" as the link, leaving
        // currentIndex at 14 for the tail.
        var currentIndex = 0

        links.forEach { link ->
            if (currentIndex < link.startIndex) {
                // toSpanStyle keeps only character-level attributes such as font size, family and
                // letter spacing; paragraph attributes such as line height are not part of a
                // SpanStyle. This run is skipped when a link starts exactly where the previous one
                // ended.
                withStyle(style.toSpanStyle()) {
                    append(text.substring(currentIndex, link.startIndex))
                }
            }
            // The annotation covers everything appended until the matching pop, so the pop must
            // follow the link text; without it the URL tag would stretch over all later text. The
            // address can be read back with getStringAnnotations using the "URL" tag and an offset
            // inside the link.
            pushStringAnnotation(tag = "URL", annotation = link.url)

            // copy replaces only color and fontWeight, so the link keeps the size and family of
            // the surrounding text. MaterialTheme can be read here because buildAnnotatedString,
            // forEach and withStyle are all inline inside this composable.
            withStyle(
                style.toSpanStyle().copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(text.substring(link.startIndex, link.endIndex))
            }

            pop()
            // Advancing to endIndex, not startIndex, keeps the link text from being appended a
            // second time as plain text.
            currentIndex = link.endIndex
        }

        // Appends whatever follows the last link. With no links this is the whole string, and an
        // empty string appends nothing.
        if (currentIndex < text.length) {
            withStyle(style.toSpanStyle()) {
                append(text.substring(currentIndex))
            }
        }
    }

    // No style argument is passed, so anything the spans leave unset comes from the Text default,
    // LocalTextStyle.current.
    Text(
        text = annotated,
        modifier = modifier
    )
}

//Display
@Composable
fun DisplayLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    // String overload: asPlainText builds the Text from the string with this style, colour and
    // alignment, and BaseText picks the renderer by its type. color defaults to onSurface read at
    // the call site. Because contentAlignment stays Start, horizontal placement comes only from
    // textAlign within the text's bounds.
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.DisplayLarge,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun DisplayLargeText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    // Resource overload: the id goes into a ResText with the same style, colour and alignment
    // fields. The renderer is then chosen in BaseText by the type of that ResText.
    BaseText(
        modifier, ResText(
            style = HashTextStyle.DisplayLarge,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun DisplayLargeText(
    modifier: Modifier = Modifier,
    text: Text
) {
    // Text overload: the Text is passed through unchanged, so its own style wins. DisplayLargeText
    // given a Text styled BodySmall draws bodySmall, not displayLarge.
    BaseText(modifier, text)
}

@Composable
fun DisplayMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.DisplayMedium,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun DisplayMediumText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.DisplayMedium,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun DisplayMediumText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}



@Composable
fun DisplaySmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.DisplaySmall,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun DisplaySmallText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.DisplaySmall,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun DisplaySmallText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}




// Headline
@Composable
fun HeadlineLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    // Same three-overload pattern as the Display group; here HeadlineLarge resolves to
    // typography.headlineLarge through toMaterialStyle.
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.HeadlineLarge,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun HeadlineLargeText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.HeadlineLarge,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun HeadlineLargeText(
    modifier: Modifier = Modifier,
    text: Text
) {
    // This overload has no color or textAlign parameters, so the colour and alignment used are
    // whatever the given Text holds. To restyle, build a new Text rather than wrapping it here.
    BaseText(modifier, text)
}
@Composable
fun HeadlineMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.HeadlineMedium,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun HeadlineMediumText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.HeadlineMedium,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun HeadlineMediumText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

@Composable
fun HeadlineSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.HeadlineSmall,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun HeadlineSmallText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.HeadlineSmall,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun HeadlineSmallText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

//Title

@Composable
fun TitleLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    // In the Material type scale the Title sizes sit between Headline and Body.
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.TitleLarge,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun TitleLargeText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.TitleLarge,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun TitleLargeText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}
@Composable
fun TitleMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.TitleMedium,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun TitleMediumText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.TitleMedium,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun TitleMediumText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

@Composable
fun TitleSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.TitleSmall,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun TitleSmallText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.TitleSmall,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun TitleSmallText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

// Body
@Composable
fun BodyLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    // The Body, Title and Label wrappers differ from the others only in the HashTextStyle they
    // pass. A default changed in one overload, such as the onSurface colour, must be changed in
    // every overload to keep the groups consistent.
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.BodyLarge,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun BodyLargeText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.BodyLarge,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun BodyLargeText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}
@Composable
fun BodyMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.BodyMedium,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun BodyMediumText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.BodyMedium,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun BodyMediumText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

@Composable
fun BodySmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.BodySmall,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun BodySmallText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.BodySmall,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun BodySmallText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

// Label
@Composable
fun LabelLargeText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    // LabelLargeText(text = "OK") calls "OK".asPlainText(style = LabelLarge, textAlign = Start,
    // color = onSurface), and BaseText then routes the result by its type.
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.LabelLarge,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun LabelLargeText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.LabelLarge,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun LabelLargeText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

@Composable
fun LabelMediumText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.LabelMedium,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun LabelMediumText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.LabelMedium,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun LabelMediumText(
    modifier: Modifier = Modifier,
    text: Text
) {
    BaseText(modifier, text)
}

@Composable
fun LabelSmallText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier,
        text.asPlainText(
            style = HashTextStyle.LabelSmall,
            textAlign = textAlign,
            color = color
        )
    )
}

@Composable
fun LabelSmallText(
    modifier: Modifier = Modifier,
    resId: Int,
    color: Color = MaterialTheme.colorScheme.onSurface,
    textAlign: TextAlign = TextAlign.Start
) {
    BaseText(
        modifier, ResText(
            style = HashTextStyle.LabelSmall,
            textAlign = textAlign,
            color = color,
            resId = resId
        )
    )
}

@Composable
fun LabelSmallText(
    modifier: Modifier = Modifier,
    text: Text
) {
    // Like every Text overload, this applies the LabelSmall scale only if the given Text already
    // uses LabelSmall. With the default ContentAlignment.Start, the caller's modifier reaches the
    // renderer untouched.
    BaseText(modifier, text)
}
