/*
 * Exercises the report-issue stepper forms in Compose, with an EventBusImpl supplied through
 * LocalEventsBus in both tests. One test drives ReportIssueDetailsForm directly and follows its
 * steps ColumnGroup as rows are added and removed. The other runs the stepper registered under
 * STEPPER_REPORT_ISSUE and reads the ReportIssueRequest it raises from the bus's replayCache, so
 * no live collector is needed.
 */
package com.galraria.oblato.registry

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.runComposeUiTest
import com.galraria.oblato.features.reporting.Issue
import com.galraria.oblato.features.reporting.ReportIssueRequest
import com.galraria.oblato.foundation.components.groups.ColumnGroup
import com.galraria.oblato.foundation.events.EventBusImpl
import com.galraria.oblato.foundation.pages.navigation.StepperPageById
import com.galraria.oblato.foundation.pages.ui.FormCompose
import com.galraria.oblato.ui.providers.LocalEventsBus
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ReportIssueStepperTest {

    @Test
    fun detailsFormAddsAndRemovesStepRowsThatCountAsFields() = runComposeUiTest {
        val form = ReportIssueDetailsForm
        setContent { CompositionLocalProvider(LocalEventsBus provides EventBusImpl(1)) { FormCompose(form = form) } }
        // The cast requires the steps component to be a ColumnGroup; the waits below poll its
        // getCount and children.
        val steps = form.getComponent("steps") as ColumnGroup

        onNodeWithText("Step 1").performTextInput("open")
        // Submit is enabled while the single step is filled and disabled once an empty Step 2 is
        // added, so every added row counts as a form field.
        onNodeWithText("Submit").performScrollTo().assertIsEnabled()
        onNodeWithTag("add_step").performClick()
        // Each count is polled with waitUntil before the texts are checked, so the assertions see
        // the group after the click has taken effect.
        waitUntil { steps.getCount() == 2 }
        onNodeWithText("Step 2").assertExists()
        onNodeWithText("Submit").assertIsNotEnabled()
        onNodeWithTag("remove_step_2").performClick()
        waitUntil { steps.getCount() == 1 }
        onNodeWithText("Step 2").assertDoesNotExist()
        onNodeWithText("Submit").assertIsEnabled()
        repeat(2) { onNodeWithTag("add_step").performClick() }
        waitUntil { steps.getCount() == 3 }
        // Removing step_2 from step_1..step_3 and then adding gives step_4, so a new row takes the
        // number after the highest existing one. Numbering by count would give a second step_3,
        // which the final assert rules out.
        onNodeWithTag("remove_step_2").performClick()
        waitUntil { steps.getCount() == 2 }
        onNodeWithTag("add_step").performClick()
        waitUntil { steps.getCount() == 3 }
        assertEquals(listOf("step_1", "step_3", "step_4"), steps.children.value.map { it.id })
    }

    @Test
    fun registeredStepperCarriesTheTitleAndDetailsIntoTheRequest() = runComposeUiTest {
        val bus = EventBusImpl(1)
        setContent { CompositionLocalProvider(LocalEventsBus provides bus) { StepperPageById(stepperId = STEPPER_REPORT_ISSUE) } }

        // The first page has a single text field, so hasSetTextAction finds it without a label;
        // Submit then moves on to the Details page.
        onNode(hasSetTextAction()).performTextInput("Crash")
        onNodeWithText("Submit").performClick()
        onNodeWithText("Details").assertExists()
        onNodeWithText("Priority").performClick()
        onNodeWithText("High").performClick()
        onNodeWithText("Severity").performClick()
        onNodeWithText("Medium").performClick()
        // " login, ui," must end up as [login, ui], so the tags are split on commas, trimmed, and
        // empty pieces dropped.
        onNodeWithText("Tags").performTextInput(" login, ui,")
        onNodeWithText("Description").performTextInput("boom")
        onNodeWithText("Step 1").performTextInput("open")
        onNodeWithTag("add_step").performScrollTo().performClick()
        onNodeWithText("Step 2").performScrollTo().performTextInput("tap")
        onNodeWithText("Submit").performScrollTo().performClick()
        // Polls the replay cache until the last raised event is the request, then reads it from
        // there.
        waitUntil { bus.events.replayCache.lastOrNull() is ReportIssueRequest }
        val issue = (bus.events.replayCache.last() as ReportIssueRequest).issue as Issue.Bug
        // The title Crash and the description boom are joined as "Crash: boom", and the steps keep
        // their row order.
        assertEquals(Issue.Bug("Crash: boom", listOf("login", "ui"), listOf("open", "tap"), "High", "Medium"), issue)
    }
}
