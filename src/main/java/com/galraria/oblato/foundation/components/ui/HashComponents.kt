/*
 * Draws model components with Material 3 composables, picking the widget from the component's
 * runtime type and falling back to MissingComponent for any subtype not handled here. Field
 * values, enabled flags and group children are StateFlows collected as Compose state, so a model
 * change recomposes the composable that reads it. Input flows back into the model: text edits and
 * menu picks call setValue, and button taps launch the suspend click in a remembered scope so the
 * button raises its event through its own mapper. Groups draw children through the shared
 * Component entry point, so nesting recurses.
 */
package com.galraria.oblato.foundation.components.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.platform.testTag
import com.galraria.oblato.foundation.components.Button
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.components.ComponentWrapper
import com.galraria.oblato.foundation.components.Container
import com.galraria.oblato.foundation.components.Drawable
import com.galraria.oblato.foundation.components.IconButton
import com.galraria.oblato.foundation.components.InputField
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.groups.ColumnGroup
import com.galraria.oblato.foundation.components.groups.ComponentGroup
import com.galraria.oblato.foundation.components.groups.RowGroup
import com.galraria.oblato.foundation.components.selection.DropDownField
import com.galraria.oblato.foundation.components.text.TextField
import com.galraria.oblato.foundation.events.click
import com.galraria.oblato.models.Space
import kotlinx.coroutines.launch

/**
 * A text field, or a drop-down whose value is the chosen option's text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HashField(modifier: Modifier = Modifier, field: InputField) {
    // Collected once above the when, so both the text and drop-down branches show the same current
    // value and recompose when it changes.
    val value by field.value.collectAsState()
    // A label or placeholder becomes a slot lambda only when set; a null string leaves the slot
    // null, so the text field draws no label or placeholder at all.
    val label: (@Composable () -> Unit)? = field.label?.let { { androidx.compose.material3.Text(it) } }
    val placeholder: (@Composable () -> Unit)? = field.placeholder?.let { { androidx.compose.material3.Text(it) } }
    when (field) {
        is TextField -> OutlinedTextField(
            value = value,
            onValueChange = field::setValue,
            modifier = modifier,
            label = label,
            placeholder = placeholder,
            singleLine = field.singleLine,
        )
        is DropDownField -> {
            // The open flag lives only in this composition, not in the field; it starts closed and
            // is lost if the composable leaves composition.
            var expanded by remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
                // The anchor is read-only, and its empty onValueChange means only a menu pick
                // changes the value; the PrimaryNotEditable anchor type lets a tap open the menu
                // without raising a keyboard.
                OutlinedTextField(
                    value = value,
                    onValueChange = {},
                    modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable),
                    readOnly = true,
                    label = label,
                    placeholder = placeholder,
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
                    singleLine = true,
                )
                // Dismissing by tapping outside closes the menu and leaves the value unchanged.
                ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // A pick stores the option's plain text, not the option object or its index,
                    // then closes the menu; two options with the same text are indistinguishable
                    // in the stored value.
                    field.options.forEach { option ->
                        DropdownMenuItem(
                            text = { HashText(text = option) },
                            onClick = {
                                field.setValue(option.text)
                                expanded = false
                            },
                        )
                    }
                }
            }
        }
        else -> MissingComponent(modifier, field)
    }
}

/**
 * The Surface gives the inner component the theme's surface background and matching content color;
 * the modifier applies to the Surface, not the component.
 */
@Composable
fun Container(modifier: Modifier = Modifier, container: Container) {
    Surface(modifier = modifier) {
        Component(component = container.component)
    }
}

/**
 * Stacks the wrapper's label above its component; the modifier goes to the column, not to the
 * inner component.
 */
@Composable
fun LabeledContainer(modifier: Modifier = Modifier, wrapper: ComponentWrapper) {
    Column(modifier = modifier) {
        HashText(text = wrapper.label)
        Component(component = wrapper.component)
    }
}

/**
 * The drawable's own tint wins over [fillColor].
 */
@Composable
fun HashIcon(drawable: Drawable, modifier: Modifier = Modifier, fillColor: Color = LocalContentColor.current) {
    // takeOrElse keeps the drawable's tint unless it is Color.Unspecified, so an untinted drawable
    // falls back to fillColor, which defaults to the surrounding content color. A null
    // contentDescription makes accessibility services skip the icon.
    Icon(
        imageVector = drawable.image,
        contentDescription = null,
        modifier = modifier,
        tint = drawable.tint.takeOrElse { fillColor },
    )
}

/**
 * A click makes the button raise Clicked through its own event mapper.
 */
@Composable
fun HashButton(modifier: Modifier = Modifier, button: Button) {
    // A click launched in this scope is cancelled if the button leaves composition before click
    // finishes.
    val coroutineScope = rememberCoroutineScope()
    // click suspends, so the plain onClick callbacks launch it instead of calling it directly.
    val onClick: () -> Unit = { coroutineScope.launch { click(button) } }
    when (button) {
        is TextButton -> HashTextButton(modifier, button, onClick)
        is IconButton -> {
            // Icon buttons collect their enabled flag here; text buttons collect theirs inside
            // HashTextButton.
            val enabled by button.enabled.collectAsState()
            // The test tag is the button's id, so UI tests can find the icon button by that id.
            androidx.compose.material3.IconButton(
                onClick = onClick,
                modifier = modifier.testTag(button.id),
                enabled = enabled,
            ) {
                // No fillColor is passed, so an untinted icon takes the IconButton's content
                // color, which follows the enabled state.
                HashIcon(button.icon)
            }
        }
        else -> MissingComponent(modifier, button)
    }
}

/**
 * Lays the children out in a row or a column, with the group's spacer between them.
 */
@Composable
fun HashComponentGroup(modifier: Modifier = Modifier, group: ComponentGroup) {
    // Children are a StateFlow, so adding or removing a child recomposes the group.
    val children by group.children.collectAsState()
    when (group) {
        is RowGroup -> Row(modifier, group.horizontalArrangement, group.verticalAlignment) {
            // childModifier gets the RowScope as its receiver, so a group can give children
            // modifiers only available in a row.
            GroupChildren(children, group.spacer) { group.childModifier(this, it) }
        }
        is ColumnGroup -> Column(modifier, group.verticalArrangement, group.horizontalAlignment) {
            // Same as the row case, with the ColumnScope as receiver.
            GroupChildren(children, group.spacer) { group.childModifier(this, it) }
        }
        else -> MissingComponent(modifier, group)
    }
}

/**
 * The spacer goes before every child except the first, so n children get n-1 spacers: for A, B, C
 * the order is A, space, B, space, C. A null spacer draws nothing between them.
 */
@Composable
private fun GroupChildren(children: List<Component>, spacer: Space?, childModifier: (Component) -> Modifier) {
    // key(child) ties remembered state to the child object rather than its position, so removing
    // an earlier child does not shift state such as a drop-down's open flag onto the next one; the
    // spacer sits inside that key and moves with its child.
    children.forEachIndexed { index, child ->
        key(child) {
            if (index > 0) spacer?.let { HashSpace(space = it) }
            Component(childModifier(child), child)
        }
    }
}
