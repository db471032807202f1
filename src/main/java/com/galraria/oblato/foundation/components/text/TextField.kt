/*
 * An input field for free text; HashField passes singleLine straight to its outlined text field.
 */
package com.galraria.oblato.foundation.components.text

import com.galraria.oblato.foundation.components.InputField

class TextField(
    id: String,
    required: Boolean = false,
    val singleLine: Boolean = true,
    placeholder: String? = null,
    label: String? = null,
) : InputField(id, required, label, placeholder)
