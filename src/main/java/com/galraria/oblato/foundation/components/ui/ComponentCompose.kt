/*
 * Turns component models into Compose UI. The Component dispatcher picks a renderer by runtime
 * type, and each renderer reads the model's fields to size spacers and dividers or to lay out
 * rows. The toggle and navigation rows run click handling on a coroutine scope tied to the
 * composition. While they are on screen, they also pass each event their model emits to the events
 * bus taken from the composition local. Pages go through PageCompose, and any type without a
 * renderer falls back to the magenta placeholder.
 */
package com.galraria.oblato.foundation.components.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForwardIos
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.galraria.oblato.foundation.components.Button
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.components.ComponentWrapper
import com.galraria.oblato.foundation.components.Container
import com.galraria.oblato.foundation.components.InputField
import com.galraria.oblato.foundation.components.Text
import com.galraria.oblato.foundation.components.asIcon
import com.galraria.oblato.foundation.components.groups.ComponentGroup
import com.galraria.oblato.foundation.events.click
import com.galraria.oblato.foundation.pages.Page
import com.galraria.oblato.foundation.pages.PageArgs
import com.galraria.oblato.foundation.pages.form.Form
import com.galraria.oblato.foundation.pages.form.FormArgs
import com.galraria.oblato.foundation.pages.ui.FormCompose
import com.galraria.oblato.models.HorizontalDivider
import com.galraria.oblato.models.IconLabelNavRow
import com.galraria.oblato.models.IconLabelToggleRow
import com.galraria.oblato.models.Space
import com.galraria.oblato.models.VerticalDivider
import com.galraria.oblato.ui.providers.LocalEventsBus
import com.galraria.oblato.ui.theme.OblaToTheme

import kotlinx.coroutines.launch

/**
 * Renders a [Component] based on its type.
 *
 * @param component the component to render
 */
@Composable
fun Component(modifier: Modifier = Modifier, component: Component) {
    // Branches are tested top to bottom, so a component that matches more than one type is drawn
    // by the first matching branch. Any type not listed reaches MissingComponent instead of
    // failing.
    when (component) {
        is Container -> Container(modifier, component)
        is ComponentWrapper -> LabeledContainer(modifier, component)

        is InputField -> HashField(modifier, component)
        is Page -> PageCompose(modifier, component)

        is IconLabelNavRow -> HashIconLabelNavRow(modifier, component)
        is IconLabelToggleRow -> HashIconLabelToggleRow(modifier, component)
        is Text -> HashText(modifier, component)
        is Button -> HashButton(modifier, component)

        is VerticalDivider -> HashVerticalDivider(modifier, component)
        is HorizontalDivider -> HashHorizontalDivider(modifier, component)
        is Space -> HashSpace(modifier, component)

        is ComponentGroup -> HashComponentGroup(modifier = modifier, group = component)
        else -> MissingComponent(modifier, component)
    }
}

@Composable
fun HashSpace(modifier: Modifier = Modifier, space: Space) {
    // Width and height are read as dp values, so a Space(width = 0, height = 16) gives a 16 dp
    // vertical gap with no horizontal extent.
    Spacer(
        modifier = modifier
            .width(space.width.dp)
            .height(space.height.dp)
    )
}

@Composable
fun HashVerticalDivider(modifier: Modifier = Modifier, component: VerticalDivider) {
    // Drawn as a full-height strip whose width is the thickness, in onSurface at 20% alpha.
    Spacer(
        modifier = modifier
            .fillMaxHeight()
            .width(component.thickness.dp)
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f))
    )
}

@Composable
fun HashHorizontalDivider(modifier: Modifier = Modifier, component: HorizontalDivider) {
    // Mirrors the vertical divider with the axes swapped. It spans the parent's full width, is as
    // tall as the thickness, and uses the same 20% onSurface tint.
    Spacer(
        modifier = modifier
            .height(component.thickness.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f))
    )
}

/**
 * Renders a [Page] based on its type.
 */
@Composable
fun PageCompose(modifier: Modifier = Modifier, page: Page, args: PageArgs? = null) {
    // The cast assumes that a Form is given FormArgs or null. Any other non-null PageArgs subtype
    // throws ClassCastException here.
    when (page) {
        is Form -> FormCompose(modifier, page, args as FormArgs?)
        else -> MissingComponent(modifier, page)
    }
}

/**
 * Renders an IconLabelToggleRow composable.
 */
@Composable
fun HashIconLabelToggleRow(modifier: Modifier, component: IconLabelToggleRow) {
    val eventBus = LocalEventsBus.current
    val coroutineScope = rememberCoroutineScope()
    // collectAsState with no initial value needs a StateFlow, so the switch always shows the
    // toggle's current value and recomposes when that value changes.
    val isChecked by component.toggle.collectAsState()

    // The row has a fixed height of 50 dp, and the whole row is clickable. A tap launches
    // click(component) on the remembered scope, so the suspend call ends if this row leaves
    // composition.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable { coroutineScope.launch { click(component) } },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HashIcon(
            component.icon,
            fillColor = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(modifier = Modifier.width(8.dp))
        BodyMediumText(text = component.label)
        // The weighted spacer takes up all the space left over, which pushes the switch to the
        // row's end edge.
        Spacer(modifier = Modifier.weight(1f))

        // The switch does not change isChecked itself. It only asks the model through setToggle,
        // and the new state shows up once the toggle flow emits it.
        Switch(
            checked = isChecked,
            onCheckedChange = {
                coroutineScope.launch { component.setToggle(it) }
            }
        )
    }
    // Because the effect is keyed on the component, passing a different model cancels the old
    // collector and starts a new one. This stops events from a replaced model from still reaching
    // the bus.
    DisposableEffect(component) {
        val job = coroutineScope.launch {
            component.collect { event -> eventBus.raiseEvent(event) }
        }
        // Cancelling the job on dispose ends collection when the key changes, not only when the
        // composition's scope is torn down.
        onDispose { job.cancel() }
    }
}

/**
 * Renders an IconLabelNavRow composable.
 */
@Composable
fun HashIconLabelNavRow(modifier: Modifier = Modifier, component: IconLabelNavRow) {
    val eventBus = LocalEventsBus.current
    val coroutineScope = rememberCoroutineScope()

    // This is the same row layout and click handling as the toggle row. The trailing element is a
    // fixed 20 dp chevron instead of a switch.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable { coroutineScope.launch { click(component) } },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HashIcon(
            component.icon,
            fillColor = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.width(8.dp))
        BodyMediumText(text = component.label)
        Spacer(modifier = Modifier.weight(1f))
        // The auto-mirrored icon flips in right-to-left layouts, so the chevron always points
        // toward the trailing edge.
        HashIcon(
            Icons.AutoMirrored.Rounded.ArrowForwardIos.asIcon(),
            modifier = Modifier.size(20.dp),
            fillColor = MaterialTheme.colorScheme.onSurface
        )
    }
    // This uses the same keyed collector pattern as the toggle row to pass the model's events to
    // the bus while the row is shown.
    DisposableEffect(component) {
        val job = coroutineScope.launch {
            component.collect { event -> eventBus.raiseEvent(event) }
        }
        onDispose { job.cancel() }
    }
}

/**
 * Fallback for components that are not yet implemented in the UI.
 */
@Composable
fun MissingComponent(modifier: Modifier = Modifier, component: Component) {
    Box(
        modifier = modifier.background(Color.Magenta),
        contentAlignment = Alignment.TopStart,
    ) {
        // simpleName is null for anonymous or local classes, so "Unknown" is shown in that case.
        val simpleName = component.let { it::class }.simpleName ?: "Unknown"
        // The name is fully qualified because the imported Text is this project's component model,
        // not the Material text composable.
        androidx.compose.material3.Text(
            text = simpleName,
            color = Color.White
        )
    }
}

/**
 * Renders a preview of the given component on the theme's surface.
 */
@Composable
fun ComponentPreview(modifier: Modifier = Modifier, component: Component) {
    OblaToTheme {
        // The caller's modifier goes on the Surface, and the inner component is drawn with the
        // default Modifier.
        Surface(modifier = modifier) { Component(component = component) }
    }
}
