/*
 * Ties a form to the app event bus while it is on screen, and keeps the submit button's enabled
 * flag in step with the form's fields state.
 */
package com.galraria.oblato.foundation.pages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.ui.Component
import com.galraria.oblato.foundation.components.ui.HashTextButton
import com.galraria.oblato.foundation.pages.form.Form
import com.galraria.oblato.foundation.pages.form.FormArgs
import com.galraria.oblato.foundation.pages.form.FormFieldsState
import com.galraria.oblato.ui.providers.LocalEventsBus
import kotlinx.coroutines.launch

/**
 * Draws the form's components and a submit button that is enabled once no required field is
 * empty. The form's events go on the bus; the bus's events go to the form's onEvent.
 */
@Composable
fun FormCompose(modifier: Modifier = Modifier, form: Form, args: FormArgs? = null) {
    val eventBus = LocalEventsBus.current
    val coroutineScope = rememberCoroutineScope()
    // One submit button per form instance, starting disabled until fieldsState reports something
    // other than AwaitingInput.
    val submit = remember(form) { TextButton("Submit").apply { setEnabled(false) } }
    // Runs after every successful composition, so the form's args follow the latest ones passed,
    // null included.
    SideEffect { form.args = args }

    // The three collectors share one effect keyed by form and bus and are cancelled together when
    // either changes or the form leaves composition; the first two are launched because each
    // collect suspends indefinitely.
    LaunchedEffect(form, eventBus) {
        launch { form.fieldsState.collect { submit.setEnabled(it != FormFieldsState.AwaitingInput) } }
        launch { form.collect { eventBus.raiseEvent(it) } }
        eventBus.events.collect { form.onEvent(form, it) }
    }

    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        form.components.forEach { Component(component = it) }
        HashTextButton(Modifier.fillMaxWidth(), submit) { coroutineScope.launch { form.submit() } }
    }
}
