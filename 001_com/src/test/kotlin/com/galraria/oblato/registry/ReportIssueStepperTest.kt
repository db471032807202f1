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
        val steps = form.getComponent("steps") as ColumnGroup

        onNodeWithText("Step 1").performTextInput("open")
        onNodeWithText("Submit").performScrollTo().assertIsEnabled()
        onNodeWithTag("add_step").performClick()
        waitUntil { steps.getCount() == 2 }
        onNodeWithText("Step 2").assertExists()
        onNodeWithText("Submit").assertIsNotEnabled()
        onNodeWithTag("remove_step_2").performClick()
        waitUntil { steps.getCount() == 1 }
        onNodeWithText("Step 2").assertDoesNotExist()
        onNodeWithText("Submit").assertIsEnabled()
    }

    @Test
    fun registeredStepperCarriesTheTitleIntoTheRequest() = runComposeUiTest {
        val bus = EventBusImpl(1)
        setContent { CompositionLocalProvider(LocalEventsBus provides bus) { StepperPageById(stepperId = STEPPER_REPORT_ISSUE) } }

        onNode(hasSetTextAction()).performTextInput("Crash")
        onNodeWithText("Submit").performClick()
        onNodeWithText("Details").assertExists()
        onNodeWithText("Description").performTextInput("boom")
        onNodeWithText("Step 1").performTextInput("open")
        onNodeWithText("Submit").performScrollTo().performClick()
        waitUntil { bus.events.replayCache.lastOrNull() is ReportIssueRequest }
        assertEquals("Crash: boom", (bus.events.replayCache.last() as ReportIssueRequest).issue.description)
    }
}
