package com.galraria.oblato.foundation.pages.form

import com.galraria.oblato.foundation.components.InputField

/*
 * Transform processing step bounded by Kotlin coroutines [flow]
 * operators. Combines the collected field state codes into a
 * single [FormFieldsState].
 */
internal val formFieldsStateOf = { states: Array<out Int> ->
    // Any code 11 or 12 keeps the form awaiting input; all codes 10 mean every field is valid
    when {
        // Checked before the all-valid test, so codes [10, 12] still give AwaitingInput rather
        // than AllFieldsPopulated.
        states.any { it == InputField.STATE_REQUIRED_EMPTY || it == 12 } -> FormFieldsState.AwaitingInput

        // An empty codes array also lands here.
        states.all { it == InputField.STATE_FILLED } -> FormFieldsState.AllFieldsValid

        else -> FormFieldsState.AllFieldsPopulated
    }
}
