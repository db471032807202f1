/*
 * Material 3 wrappers that fix colors and shapes for shared use: two Surface levels for nested
 * panels, and a text button whose Material variant comes from the model's style. The containers
 * only set the surface color and shape, and Surface supplies the matching content color to
 * whatever content they hold.
 */
package com.galraria.oblato.foundation.components.ui

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.galraria.oblato.foundation.ButtonStyle
import com.galraria.oblato.foundation.components.TextButton

/**
 * The outer panel of a section.
 */
@Composable
fun HashPrimaryContainer(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    content: @Composable () -> Unit,
) {
    // surfaceVariant sets the outer panel apart from the plain surface of the secondary container,
    // so a secondary sheet inside it shows as a separate layer.
    Surface(
        modifier = modifier,
        shape = shape,
        color = MaterialTheme.colorScheme.surfaceVariant,
        content = content
    )
}

/**
 * A sheet nested in a primary container.
 */
@Composable
fun HashSecondaryContainer(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    content: @Composable () -> Unit,
) {
    // Defaults to the small shape against the primary container's medium one, so a nested sheet
    // gets the smaller corners of the two.
    Surface(
        modifier = modifier,
        shape = shape,
        color = MaterialTheme.colorScheme.surface,
        content = content
    )
}

/**
 * Primary is a filled button, Secondary an outlined one and Tertiary a text button.
 */
@Composable
fun HashTextButton(
    modifier: Modifier = Modifier,
    textButton: TextButton,
    onClick: () -> Unit,
) {
    // Enabled is read from the model's StateFlow, so setEnabled calls, such as FormCompose's on
    // its submit button, grey the button out without rebuilding it.
    val enabled by textButton.enabled.collectAsState()
    // One label lambda shared by all three variants.
    val label: @Composable () -> Unit = { Text(text = textButton.title) }
    when (textButton.style) {
        ButtonStyle.Primary -> Button(onClick = onClick, modifier = modifier, enabled = enabled) { label() }
        ButtonStyle.Secondary -> OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) { label() }
        ButtonStyle.Tertiary ->
            androidx.compose.material3.TextButton(onClick = onClick, modifier = modifier, enabled = enabled) { label() }
    }
}
