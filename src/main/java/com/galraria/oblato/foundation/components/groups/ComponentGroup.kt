/*
 * Groups components for a row or column layout and keeps the children list in a state flow. add
 * and remove replace that list with a new one. Collecting the group merges its own events with
 * those of every child that is itself a Flow. The child flows are rebuilt on each change, so
 * children added later report too, and nested groups pass their children's events up.
 */
package com.galraria.oblato.foundation.components.groups

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galraria.oblato.foundation.components.BaseComponent
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.models.Space
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.merge

/**
 * A group raises its own events and those of its children, including children added later.
 */
abstract class ComponentGroup(
    id: String,
    children: List<Component>,
    val spacer: Space?,
) : BaseComponent(id) {

    private val _children = MutableStateFlow(children)
    val children: StateFlow<List<Component>> get() = _children

    fun getCount(): Int = _children.value.size

    /**
     * Duplicates are kept: adding a component twice gives two entries, and its events are
     * collected twice.
     */
    fun add(component: Component) {
        _children.value = _children.value + component
    }

    /**
     * Removes only the first equal entry; for the component classes shown, equality is identity.
     */
    fun remove(component: Component) {
        _children.value = _children.value - component
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun collect(collector: FlowCollector<Event>) {
        // On each list change flatMapLatest cancels collection of the old children and starts over
        // with the new list; children that are not Flows are skipped, and an empty list adds
        // nothing.
        merge(ownEvents, _children.flatMapLatest { merge(*it.filterIsInstance<Flow<Event>>().toTypedArray()) })
            .collect(collector)
    }
}

class RowGroup(
    id: String,
    spacer: Space? = null,
    children: List<Component>,
    val childModifier: RowScope.(Component) -> Modifier = { Modifier },
    val horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    val verticalAlignment: Alignment.Vertical = Alignment.Top,
) : ComponentGroup(id, children, spacer)

class ColumnGroup(
    id: String,
    spacer: Space? = null,
    children: List<Component>,
    val childModifier: ColumnScope.(Component) -> Modifier = { Modifier },
    val verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    val horizontalAlignment: Alignment.Horizontal = Alignment.Start,
) : ComponentGroup(id, children, spacer)
