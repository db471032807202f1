/*
 * Checks the preview composables by the texts they show. The shows helper renders one preview per
 * theme flag, each in a fresh headless compose test with LocalThemeProvider forced to light or
 * dark. It then asserts that every expected text is found and every absent text is not. A few
 * tests step outside shows to check a disabled button, an opened selection list, and a message
 * read from an exception object.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import com.galraria.oblato.foundation.components.HashTextStyle
import com.galraria.oblato.ui.providers.LocalThemeProvider
import com.galraria.oblato.ui.providers.ThemeProvider
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Renders each preview headless (the ThemePreviews ones light and dark) and checks the texts it shows.
 * DebugMenuPreviews needs Koin and is left to the ui tests.
 */
@OptIn(ExperimentalTestApi::class)
class PreviewsTest {

    /**
     * themes defaults to [false, true], so each call renders the preview twice, light and then
     * dark; callers passing listOf(false) render it light only. Each flag gets its own
     * runComposeUiTest, so nothing carries over between the two renders.
     */
    private fun shows(
        preview: @Composable () -> Unit,
        vararg texts: String,
        absent: List<String> = emptyList(),
        themes: List<Boolean> = listOf(false, true),
    ) = themes.forEach { dark ->
        runComposeUiTest {
            setContent { CompositionLocalProvider(LocalThemeProvider provides ThemeProvider { dark }, content = preview) }
            texts.forEach {
                // A text passes if any node contains it as a substring or has it as a content
                // description, which is how icon labels such as the close icon are found. Because
                // of the substring match, "200" also passes when it sits inside a longer text.
                val found = onAllNodes(hasText(it, substring = true) or hasContentDescription(it)).fetchSemanticsNodes()
                assertTrue("'$it' not shown (dark=$dark)", found.isNotEmpty())
            }
            // Absent texts use onAllNodesWithText's default exact match, so only a node whose
            // whole text equals the string fails the check.
            absent.forEach { onAllNodesWithText(it).assertCountEquals(0) }
        }
    }

    @Test
    fun apiHaltAndButtonsShowTheirResourcesAndStates() {
        shows({ APIHaltPreview() }, "Permission required", "Something went wrong. Please try again.", "OblaTo")
        shows({ ButtonsPreview() }, "Test Button", "Action bar close icon")
        shows({ ButtonsThemePreview() }, "Test Button", "Action bar close icon")
        // Runs once without the theme provider to check what shows cannot: the last Test Button
        // node must be disabled.
        runComposeUiTest {
            setContent { ButtonsPreview() }
            onAllNodesWithText("Test Button").onLast().assertIsNotEnabled()
        }
        shows({ APIHaltPreviewLambdas.httpResponsePreview() }, "REQUEST", "RESPONSE", "POST", "200", themes = listOf(false))
    }

    @Test
    fun formsShowTheirValuesAndNavigation() {
        shows({ ReportIssueTitleFormPreview() }, "App key pressing", "Back", "Next", themes = listOf(false))
        shows(
            { ReportIssueDetailsFormPreview() },
            "Dec 20, 2024 11:05 AM", "Bundle Id", "container_003_dce213aaed7ad914", "Session Cookies", "Username", "Password",
            themes = listOf(false)
        )
    }

    @Test
    fun httpPreviewsShowRequestAndResponse() {
        shows({ PreviewHttpPOSTJsonRequest() }, "POST", "https://api.example/123/hello.json", "JSON")
        shows({ PreviewHttpPOSTFormDataRequest() }, "POST", "Form Data", "address.city=Austin", themes = listOf(false))
        shows({ PreviewHttpPOSTJsonResponse() }, "RESPONSE", "200", "sample_user")
    }

    @Test
    fun issueReportStatusDialogsShowOutcome() {
        shows({ IssueReportFailedDialogPreview() }, "Issue report failed", "Something went wrong. Please try again.")
        // The expected message is read from the exception object itself, so the check follows
        // whatever that message is.
        shows(
            { IssueReportFailedDialogDefaultPreview() }, "Issue report failed", IssueReportingSubmissionErrorException.message!!,
            absent = listOf("Open in browser")
        )
        shows({ IssueReportSuccessDialogPreview() }, "Issue reported", "Open in browser", "Close")
        shows({ IssueReportSuccessDialogWithoutLinkPreview() }, "Issue reported", "Close", absent = listOf("Open in browser"))
    }

    @Test
    fun networkErrorDialogsShowTextsAndRetryOnlyWhenGiven() {
        val defaultMessage = "Oops! Unable to complete your request"
        shows({ NetworkErrorDialogPreview() }, "Network Error!", defaultMessage, "Close", "Retry")
        shows({ NetworkErrorDialogCustomMessagePreview() }, "Connection Failed", "unable to connect", "Dismiss", "Try Again")
        shows({ NetworkTimeoutDialogPreview() }, "Operation Timed Out", "time limit", "Cancel", "Retry")
        shows({ ServerUnreachableDialogPreview() }, "Server Error", "trouble connecting", "Close", "Try Again")
        shows({ NoInternetDialogPreview() }, "No Internet Connection", "check your connection", "Less", "Retry")
        // The variant without retry must have no node whose text is exactly Retry.
        shows({ NetworkErrorDialogWithoutRetryPreview() }, "Network Error!", defaultMessage, "Close", absent = listOf("Retry"))
    }

    @Test
    fun fieldsAndTypographyShowEveryLabelAndStyle() {
        shows({ SelectionFieldPreviews() }, "Choose options", "Category")
        runComposeUiTest {
            setContent { SelectionFieldPreviews() }
            // After the field is opened, both Canada and Select an option must be on screen.
            onNodeWithText("Choose options").performClick()
            onNodeWithText("Canada").assertExists()
            onNodeWithText("Select an option").assertExists()
        }
        shows(
            { TextFieldPreviews() },
            "TextFieldWG", "Texto", "Label", "Short Hint", "Very long Hint", "Error! this TextField is empty",
            "Error! this TextField has text", "Read Only", "ReadOnly with Label"
        )
        // Every HashTextStyle entry's name must appear in the preview, so an entry that
        // PreviewTypography does not show fails this test.
        shows({ PreviewTypography() }, *HashTextStyle.entries.map { it.name }.toTypedArray(), themes = listOf(false))
    }
}
