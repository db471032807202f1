package com.galraria.oblato.foundation.components.selection

import com.galraria.oblato.foundation.components.InputField
import com.galraria.oblato.foundation.components.PlainText

/**
 * Its value is the text of the chosen option.
 */
class DropDownField(
    id: String,
    label: String? = null,
    placeholder: String? = null,
    val options: List<PlainText>,
    required: Boolean = false,
) : InputField(id, required, label, placeholder)
