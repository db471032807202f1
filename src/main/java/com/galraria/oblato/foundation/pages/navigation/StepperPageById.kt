/*
 * Keeps the current step index and its args in remembered state and listens on the shared bus to
 * move forward, drawing the current step through PageCompose.
 */
package com.galraria.oblato.foundation.pages.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.galraria.oblato.foundation.components.ui.PageCompose
import com.galraria.oblato.foundation.pages.PageArgs
import com.galraria.oblato.foundation.pages.form.FormArgs
import com.galraria.oblato.foundation.pages.form.SubmissionComplete
import com.galraria.oblato.registry.OblaToSteppers
import com.galraria.oblato.ui.providers.LocalEventsBus

/**
 * Shows the steps registered under [stepperId] one at a time, starting with [args]. A step's
 * SubmissionComplete moves to the next step, which gets the values of the steps before it.
 */
@Composable
fun StepperPageById(modifier: Modifier = Modifier, stepperId: String, args: PageArgs? = null) {
    val eventBus = LocalEventsBus.current
    // The step list, index and args are all keyed by stepperId, so they reset together when the id
    // changes.
    val steps = remember(stepperId) { OblaToSteppers.getValue(stepperId)() }
    var index by remember(stepperId) { mutableStateOf(0) }
    var stepArgs by remember(stepperId) { mutableStateOf(FormArgs(args?.values.orEmpty())) }

    LaunchedEffect(steps, eventBus) {
        // Only the step on screen, compared by identity, advances; the last step's completion is
        // ignored so index stays in range. index is state, so the collector reads its current
        // value without restarting.
        eventBus.events.collect { event ->
            if (event is SubmissionComplete && event.form === steps[index] && index < steps.lastIndex) {
                stepArgs = FormArgs(event.form.values)
                index++
            }
        }
    }

    PageCompose(modifier, steps[index], stepArgs)
}
