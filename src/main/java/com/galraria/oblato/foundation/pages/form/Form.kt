/*
 * A form page gathers input fields, possibly nested in groups, and exposes their values by id
 * merged over the args it was drawn with. fieldsState walks the component tree as flows,
 * re-resolving whenever a group's children change, and hands the fields' state codes to
 * FormFieldsStateFlow. Collecting a form merges its own raised events with its components' events
 * after onComponentEvent maps them. form() builds one from defaults that pass events through.
 */
package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.components.InputField
import com.galraria.oblato.foundation.components.groups.ComponentGroup
import com.galraria.oblato.foundation.events.EmptyEvent
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.pages.Page
import com.galraria.oblato.foundation.pages.PageArgs
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge

/**
 * Values a form is drawn with, such as those of the steps before it.
 */
class FormArgs(values: Map<String, Any?> = emptyMap()) : PageArgs(values)

/**
 * Raised by a form's submission when the form's own step is done; [value] is what it delivers.
 */
data class SubmissionComplete(val value: Any?, val form: Form) : Event

/**
 * Also an Event, so these states can travel on the same flows as other events.
 */
enum class FormFieldsState : Event { AwaitingInput, AllFieldsValid, AllFieldsPopulated }

/**
 * A page of components whose fields are submitted together. Its flow carries what [submit] raises
 * and its components' events, each mapped by [onComponentEvent]; empty events are dropped.
 */
class Form(
    id: String,
    val components: List<Component>,
    val onSubmitted: Form.() -> Event,
    val onEvent: suspend (Form, Event) -> Unit,
    val onComponentEvent: Form.(Event) -> Event,
) : Page(id) {

    /**
     * The args the form is drawn with; its fields' values take their place under the same id.
     */
    internal var args: FormArgs? = null

    /**
     * Every field's value by id, over the args' values.
     */
    val values: Map<String, Any?>
        get() = args?.values.orEmpty() + flatten(components).filterIsInstance<InputField>().associate { it.id to it.value.value }

    /**
     * Reads the merged map, so an id present only in the args still resolves; the whole map is
     * rebuilt on every call.
     */
    fun getFieldValue(id: String): Any? = values[id]

    /**
     * Search is depth-first with each group before its children; with duplicate ids the first in
     * that order wins.
     */
    fun getComponent(id: String): Component? = flatten(components).firstOrNull { it.id == id }

    /**
     * The state of all fields, those in groups and those added to them later included.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val fieldsState: Flow<Event>
        get() = fieldsOf(components)
            .flatMapLatest { fields -> FormFieldsStateFlow(fields.map { it.stateCode }.toTypedArray()) }
            .catch(fieldsStateCatch)

    /**
     * onSubmitted runs with the form as receiver, so it can read values when building the event.
     */
    suspend fun submit() = raise(onSubmitted())

    override suspend fun collect(collector: FlowCollector<Event>) {
        // Each top-level component adds one flow; merge delivers events as they arrive, with no
        // ordering between components.
        val componentEvents = merge(*components.map { componentEventsFlow(it) }.toTypedArray())
        merge(ownEvents, ComponentEventsMappedFlow(componentEvents, onComponentEvent, this).catch(componentEventsCatch))
            .collect(FilterNotEmptyCollector(collector))
    }

    /**
     * Flattens one snapshot of each group's children, parent first: [A, Group[B, C]] gives [A,
     * Group, B, C].
     */
    private fun flatten(components: List<Component>): List<Component> = components.flatMap {
        listOf(it) + if (it is ComponentGroup) flatten(it.children.value) else emptyList()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun fieldsOf(components: List<Component>): Flow<List<InputField>> = combine(
        components.map {
            // flatMapLatest drops a group's old field flows when its children change. The trailing
            // flowOf(emptyList()) keeps combine's input non-empty, so a form or group with no
            // components still emits an empty list.
            when (it) {
                is InputField -> flowOf(listOf(it))
                is ComponentGroup -> it.children.flatMapLatest { children -> fieldsOf(children) }
                else -> flowOf(emptyList())
            }
        } + flowOf(emptyList())
    ) { it.toList().flatten() }
}

class FormBuilder {
    var id: String = ""
    var components: List<Component> = emptyList()
    /**
     * By default submission raises an EmptyEvent, which the form's collector drops, and component
     * events pass through unchanged.
     */
    var onSubmitted: Form.() -> Event = { EmptyEvent() }
    var onEvent: suspend (Form, Event) -> Unit = formNoOp
    var onComponentEvent: Form.(Event) -> Event = { it }

    fun build() = Form(id, components, onSubmitted, onEvent, onComponentEvent)
}

/**
 * Applies the block to a fresh builder, so unset properties keep the builder's defaults.
 */
fun form(builder: FormBuilder.() -> Unit): Form = FormBuilder().apply(builder).build()
