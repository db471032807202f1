/*
 * Holds a string value in a state flow; stateCode maps each value to one of three codes.
 */
package com.galraria.oblato.foundation.components

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * A field that takes a text value. [stateCode] tells a form how the field stands.
 */
abstract class InputField(
    id: String,
    val required: Boolean,
    val label: String?,
    val placeholder: String?,
) : BaseComponent(id) {

    companion object {
        const val STATE_FILLED = 10
        const val STATE_REQUIRED_EMPTY = 11
        const val STATE_OPTIONAL_EMPTY = 13
    }

    /**
     * Starts empty, so a required field begins at STATE_REQUIRED_EMPTY.
     */
    private val _value = MutableStateFlow("")
    val value: StateFlow<String> get() = _value

    fun setValue(newValue: String) {
        _value.value = newValue
    }

    /**
     * Blank counts as empty: "  " gives STATE_REQUIRED_EMPTY on a required field and
     * STATE_OPTIONAL_EMPTY otherwise; each read builds a new mapped flow.
     */
    val stateCode: Flow<Int>
        get() = value.map {
            when {
                it.isNotBlank() -> STATE_FILLED
                required -> STATE_REQUIRED_EMPTY
                else -> STATE_OPTIONAL_EMPTY
            }
        }
}
